/*
 * Runs the application's single main loop as a MIDlet. startApp creates the desktop and canvas and
 * starts a thread on run. That thread sets up popups, network, storage, styles and content, then
 * keeps draining events. Canvas callbacks and other threads only add Message objects to static
 * queues. The loop takes pointer input first, then keys, resizes, repaints and urgent packets,
 * then ordinary messages, then due scheduled tasks, and dispatches each to the content panel, a
 * subclass hook or the canvas buffer. Pausing blocks the loop on a shared lock until startApp
 * resumes it.
 */
package vn.talribex.cmui.core;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.Container;
import unnamed.HttpResponse;
import unnamed.Message;
import unnamed.ObjectQueue;
import unnamed.ObjectVector;
import unnamed.ResourceLoader;
import unnamed.AppScreen;
import unnamed.SocketClient;
import unnamed.Storage;

/**
 * Abstract container for cm-ui core
 */
public abstract class AppManager extends MIDlet implements Runnable, MessageHandler {
    /**
     * Singleton instance of AppManager
     */
    private static AppManager instance;
    /**
     * The main loop waits on this lock while paused, and startApp notifies it on resume.
     */
    private static final Object pauseLock = new Object();
    /**
     * Vong lap chinh dang chay
     */
    private boolean running = false;
    /**
     * Last key press time
     */
    private transient long keyPressTime;
    /**
     * Holds pointer events only; enqueueEvent keeps it at four entries or fewer by dropping the
     * oldest.
     */
    private static final ObjectQueue eventQueue = new ObjectQueue(4);
    /**
     * Despite its name, it also carries key events, size changes and urgent network packets, and
     * it is polled before messageQueue.
     */
    private static final ObjectQueue repaintQueue = new ObjectQueue(3);
    private static final ObjectQueue messageQueue = new ObjectQueue(3);
    /**
     * schedule keeps this list sorted by deadline, so pollEvent only needs to check the head.
     */
    private static final ObjectVector scheduledQueue = new ObjectVector(3);
    /**
     * Mapped code of the key currently held down, or 0 when none. Canvas callbacks write it and
     * the main loop reads it, hence volatile.
     */
    transient volatile int pressedKey;
    private int lastPointerX = 0;
    private int lastPointerY = 0;
    private boolean dragging = false;

    static Desktop desktop;
    boolean needsRepaint;
    boolean pendingUpdate;
    boolean forceRepaint;
    protected static ResourceLoader dataManager;
    /**
     * Ứng dụng đang tạm dừng
     */
    private static boolean paused = false;
    /**
     * Da khoi tao xong chua
     */
    private boolean initialized = false;
    /**
     * Thread ung dung
     */
    Thread mainThread;
    /**
     * Starts at the current time, so the first idle iteration triggers a repaint and then re-arms
     * for 60 seconds later.
     */
    private long nextRefreshTime = System.currentTimeMillis();//update next Refresh time

    /**
     * Construct an AppManager instance.
     */
    public AppManager() {
        // Both fields are static, so the static accessors return the loader and instance of the
        // most recently constructed AppManager.
        AppManager.dataManager = new ResourceLoader(this);
        instance = this;
    }

    /**
     * Thiet lap cac bien he thong cho dung voi setup cua tung thiet bi
     */
    public abstract void initDesktopStyles();

    protected abstract void paintContent(Graphics g, int width, int height);

    /**
     * Khoi tao cac bien giao tiep mang
     */
    public abstract void initNetwork();

    /**
     * Khoi tao cac chi tiet Desktop
     */
    public abstract void initDesktopContent();

    /**
     * Xu ly message trong CM-UI Desktop
     */
    public abstract boolean onMessage(Object event, Object[] args);

    /**
     * An unexpected error occurs : CompoenentID, ErrorMessage
     */
    public abstract void onError(int componentID, String message, Throwable e);

    /**
     * Application destroyed
     */
    public abstract void onDestroyed();

    /**
     * Garbage Collection
     */
    public abstract void collectGarbage();
    /**
     * Set to 2 when the canvas width is at least 240 pixels and to 1 otherwise, both at startup
     * and on rotation.
     */
    public int incrementX = 1;

    public abstract boolean isNetworkInitializing();

    public abstract boolean needsReconnect();

    public abstract void markAsConnecting();

    public abstract void handleNetworkPacket(HttpResponse packet);

    public final void run() {
        try {
            // Needs the desktop that startApp creates before starting this thread.
            Popup.init(desktop.canvas);

            initNetwork();
            Storage.open();
            initDesktopStyles();
            initDesktopContent();

            // initialized turns true only after every setup hook has returned. Until then the
            // canvas paints through paintContent and ignores rotation.
            running = true;
            initialized = true;
            while (running) {
                try {
                    // Blocks here for as long as the MIDlet is paused.
                    checkAppState();
                    Message msg;
                    if ((msg = pollEvent()) != null) {
                        switch (msg.type) {
                            // Key message: it goes to the content panel if one exists, and a true
                            // result marks the screen for repaint.
                            case 10: {//Su kien phim
                                Container contentPanel = desktop.getContentPanel();
                                if (contentPanel != null && contentPanel.handleKey(msg.level, msg.posX)) {
                                    needsRepaint = true;
                                }
                                break;
                            }
                            // Pointer message, handled the same way with both coordinates passed
                            // on.
                            case 11: {//Su kien cham man hinh
                                Container contentPanel = desktop.getContentPanel();
                                if (contentPanel != null && contentPanel.handlePointer(msg.level, msg.posX, msg.posY)) {
                                    needsRepaint = true;
                                }
                                break;
                            }
                            case 13: {
                                handleNetworkPacket(msg.payload);
                                // Releases the packet reference once it has been handled.
                                msg.payload = null;
                                break;
                            }
                            case 12:
                                // Runs a scheduled task on this thread.
                                msg.action.run();
                                break;
                            case 15: {
                                // level is passed to onError as the component ID.
                                onError(msg.level, msg.text, msg.cause);
                                break;
                            }

                            case 16: {

                                // The buffer is rebuilt at the new size before the desktop is
                                // re-laid out, because the desktop draws into that buffer.
                                desktop.canvas.resizeBuffer(msg.posX, msg.posY);
                                desktop.setBounds(0, 0, msg.posX, msg.posY);
                                break;
                            }

                            default:
                                // Any type without its own branch only requests a repaint.
                                needsRepaint = true;
                                break;
                        }
                    } else {//Luc event null, can nghi ngoi
                        // Idle tick that forces a repaint at most once every 60 seconds;
                        // refreshScreenAfter can move the next one.
                        if (System.currentTimeMillis() > nextRefreshTime) {
                            nextRefreshTime = System.currentTimeMillis() + 60000;
                            needsRepaint = true;
                        }
                    }

                    // The update runs before render, so the frame drawn already reflects it.
                    if (pendingUpdate) {//Xu ly update truoc de tieu thu su kien update
                        desktop.update();
                        pendingUpdate = false;
                    }
                    if (needsRepaint || forceRepaint) {
                        desktop.render();
                        needsRepaint = false;
                        forceRepaint = false;
                    }

                    //Lap lai phim dang duoc giu
                    if (pressedKey != 0 && System.currentTimeMillis() - keyPressTime > 500) {
                        Container desktopContentPanel;
                        while (pressedKey != 0) {
                            if ((desktopContentPanel = desktop.getContentPanel()) != null
                                    && desktopContentPanel.handleKey((byte) 12, pressedKey)) {
                                desktop.render();
                            }
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException re) {
                            }
                        }
                    }

                    try {
                        // A short sleep yields the CPU between iterations.
                        Thread.sleep(5);
                    } catch (InterruptedException re) {
                    }
                } catch (OutOfMemoryError mme) {
                    // An error inside one iteration is queued as a message and the loop carries
                    // on. Only a Throwable escaping setup or these handlers reaches the outer
                    // catch and ends the thread.
                    handleError((byte) -10, "Out of memory error at core..", mme);
                } catch (Throwable any) {
                    handleError((byte) 5, "error at core process...", any);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //Hoan lai lan ve lai dinh ky trong khoang thoi gian dt
    public void refreshScreenAfter(long dt) {
        // Replaces the deadline rather than only shortening it, so the next idle repaint comes dt
        // ms from now.
        nextRefreshTime = System.currentTimeMillis() + dt;
    }

    public final void setCurrentNetworkManager(SocketClient provider) {
        if (AppManager.dataManager != null) {
            AppManager.dataManager.setConnection(provider);
        }
    }

    /**
     * @param subject New data manager.
     */
    protected static void switchDataManager(ResourceLoader subject) {
        // The new loader takes over the current connection, so dataManager must already be
        // non-null.
        subject.setConnection(AppManager.dataManager.getConnection());
        AppManager.dataManager = subject;
    }

    /**
     * @return ResourceLoader instance
     */
    public static ResourceLoader getCurrentDataManager() {
        return dataManager;
    }

    /**
     * @return AppManager instance
     */
    public static AppManager currentInstance() {
        return instance;
    }

    public static Desktop getCurrentDesktop() {
        return desktop;
    }

    /**
     * @return TRUE if the application is ready.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Lấy ra sự kiện hệ thống
     */
    private static Message pollEvent() {
        Message e;
        // Each queue is locked on its own. The polling order gives pointer input priority over
        // keys, resizes, repaints and urgent packets, then ordinary messages, then timed tasks.
        synchronized (eventQueue) {
            //Uu tien su kien input
            if ((e = (Message) eventQueue.poll()) != null) {
                return e;
            }
        }
        synchronized (repaintQueue) {
            if ((e = (Message) repaintQueue.poll()) != null) {
                return e;
            }
        }
        synchronized (messageQueue) {
            if ((e = (Message) messageQueue.poll()) != null) {
                return e;
            }
        }
        // Only the earliest task is checked; if it is not yet due, null is returned and the loop
        // treats the pass as idle.
        if (!scheduledQueue.isEmpty()) {
            synchronized (scheduledQueue) {
                e = (Message) scheduledQueue.get(0);
                if (e.deadline > System.currentTimeMillis()) {
                    e = null;
                } else {
                    e = (Message) scheduledQueue.removeFirst(0);
                }
            }
            return e;
        }

        return null;
    }

    /**
     * Xu ly nhan phim tren ban phim/Phim ao
     *
     * @param keyCode Ma phim
     */
    final void onKeyPressed(int keyCode) {
        try {
            // A failure here, for example when there is no desktop yet, is reported through
            // handleError instead of being thrown on the canvas thread.
            pressedKey = desktop.mapKeyCode(keyCode);
            keyPressTime = System.currentTimeMillis();
            synchronized (repaintQueue) {
                // Key presses go to repaintQueue rather than eventQueue, so the four-entry pointer
                // cap never drops them.
                repaintQueue.add(new Message((byte) 10, (byte) 10, pressedKey, 0));
            }
        } catch (Throwable t) {
            handleError((byte) -8, "desktop null", t);
        }
    }

    /**
     * Xu ly tha phim tren ban phim/Phim ao
     *
     * @param keyCode Ma phim
     */
    final void onKeyReleased(int keyCode) {
        pressedKey = 0;
        synchronized (repaintQueue) {
            repaintQueue.add(new Message((byte) 10, (byte) 11, desktop.mapKeyCode(keyCode), 0));
        }
    }

    final void onPointerPressed(int x, int y) {
        lastPointerX = x;
        lastPointerY = y;
        enqueueEvent((byte) 20, x, y);
    }

    final void onPointerReleased(int x, int y) {
        byte eventType;
        // A release counts as the end of a drag only if a drag was seen and the pointer moved more
        // than 5 pixels on either axis since the press. For example, after dragging from (10,10),
        // a release at (18,12) gives 23, while a release at (13,12) gives 21.
        if (dragging && (Math.abs(x - lastPointerX) > 5 || Math.abs(y - lastPointerY) > 5)) {
            eventType = 23;
            dragging = false;
        } else {
            eventType = 21;
        }
        enqueueEvent(eventType, x, y);
    }

    final void onPointerDragged(int x, int y) {
        dragging = true;
        enqueueEvent((byte) 22, x, y);
    }

    final void onSizeChanged(int newWidth, int newHeight) {
        // Uses the same 240-pixel threshold as startApp.
        incrementX = newWidth >= 240 ? 2 : 1;
        synchronized (repaintQueue) {
            // The resize itself happens later on the main thread, which owns the buffer.
            repaintQueue.add(new Message((byte) 16, (byte) 0,
                    newWidth, newHeight));
        }

    }

    /**
     * Them su kien cham man hinh, bo bot su kien cu khi hang doi day
     */
    private static void enqueueEvent(byte type, int x, int y) {
        synchronized (eventQueue) {
            // Drops the oldest events until a slot is free, so at most four pointer events wait
            // and the newest positions win.
            while (eventQueue.size() >= 4) {
                eventQueue.poll();
            }
            eventQueue.add(new Message((byte) 11, type, x, y));
        }
    }

    /**
     * Yeu cau hien
     */
    public final void repaintAsSoonAsPossible() {
        synchronized (repaintQueue) {
            // Adds an empty message to the priority queue, so the loop repaints on one of its next
            // turns.
            repaintQueue.add(new Message());
        }
    }

    /**
     * Facility function to run code on main thread.
     *
     * @param subject Runnable subject.
     * @param delay The number of milliseconds to wait before running.
     */
    public final void schedule(Runnable subject, int delay) {
        Message element = new Message(subject, delay);
        synchronized (scheduledQueue) {
            // Scans back from the tail to insert after every entry with an equal or earlier
            // deadline, so equal deadlines keep FIFO order. For example, with deadlines
            // [100,200,300], a new 200 is inserted at index 2.
            int i = scheduledQueue.size() - 1;
            while (i >= 0 && element.deadline < ((Message) scheduledQueue.get(i)).deadline) {
                --i;
            }
            scheduledQueue.insertAt(element, ++i);
        }
    }

    /**
     * Fire a system event at GUI.
     */
    public final void fireNetworkEvent(HttpResponse data, boolean urgent) {
        // Urgent packets share the higher-priority queue with keys and repaints, while other
        // packets wait behind them.
        if (urgent) {
            synchronized (repaintQueue) {
                repaintQueue.add(new Message(data));
            }
        } else {
            synchronized (messageQueue) {
                messageQueue.add(new Message(data));
            }
        }
    }

    public final void handleMessage(byte code, String message) {
        synchronized (messageQueue) {
            messageQueue.add(new Message(code, message));
        }
    }

    public final void handleError(byte code, String message, Throwable cause) {
        synchronized (messageQueue) {
            // The stack trace is printed at once, but the error reaches onError later on the main
            // thread.
            cause.printStackTrace();
            messageQueue.add(new Message(code, message, cause));
        }
    }

    /**
     * Khoa bien khong cho no chay nua
     */
    public static void checkAppState() {
        synchronized (pauseLock) {
            // Waits only once; startApp clears paused before notifying, and the loop checks again
            // on its next iteration.
            if (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException ie) {
                }
            }
        }
    }

    /**
     * @see javax.microedition.midlet.MIDlet
     */
    protected final void startApp() {
        // Clears the flag before notifying, so the woken loop does not wait again.
        if (paused) {
            paused = false;
            repaintAsSoonAsPossible();
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
        } //First startup
        else {
            // Runs on first start only; a later startApp without a pause does nothing.
            if (!initialized) {
                desktop = new Desktop(this, new AppCanvas(this));
                incrementX = (desktop.canvas.getWidth() >= 240 ? 2 : 1);

                (mainThread = new Thread(this)).start();
            }
        }
    }

    /**
     * @see javax.microedition.midlet.MIDlet
     */
    protected final void pauseApp() {
        // The main loop blocks at its next checkAppState call, not immediately.
        paused = true;
        notifyPaused();
    }

    protected final void destroyApp(boolean conditional) {
        // Setting paused makes the main loop block at its next check instead of running on after
        // teardown.
        paused = true;
        if (dataManager != null) {
            dataManager.closeConnection();
        }
        onDestroyed();

        Storage.close();

        notifyDestroyed();
    }

    protected final void runOnDesktop(AppScreen target) {
        // desktop.show is called directly only on the main thread; other threads pass it through
        // the scheduler with no delay.
        if (Thread.currentThread() == mainThread) {
            desktop.show(target);
        } else {
            schedule(new ShowScreenTask(this, target), 0);
        }
    }

    /**
     * Get current application canvas size
     *
     * @return String with format WxH
     */
    public String getScreenSize() {
        return desktop.canvas.getWidth() + "x" + desktop.canvas.getHeight();
    }

    public String getPlatform() {
        return desktop.canvas.platform;
    }

    /**
     * Cause the phone to vibrate
     *
     * @param millis
     */
    public void vibrate(int millis) {
        Display.getDisplay(this).vibrate(millis);
    }

    public boolean flashBackLight(int milis) {

        return Display.getDisplay(this).flashBacklight(milis);
    }

    public void restoreMainCanvas() {
        // Brings the full-screen canvas back only when some other displayable is current.
        if (Display.getDisplay(this).getCurrent() != desktop.canvas) {
            desktop.canvas.setFullScreenMode(true);
            Display.getDisplay(this).setCurrent(desktop.canvas);
        }
    }
}
