package vn.talribex.cmui.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.rms.RecordStore;

import unnamed.Component;
import unnamed.PopupBox;

/** The app under test: the stand-in server and the MIDlet on MicroEmulator, started once per JVM. */
public final class App {
    public static File smsLog;
    private static final StringBuffer out = new StringBuffer();
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        smsLog = File.createTempFile("xsbd-sms", ".log");
        System.setProperty("xsbd.sms.log", smsLog.getPath());
        System.setProperty("xsbd.port", "6655");
        System.setProperty("xsbd.httpPort", "6656"); // the ip list, reached as the HTTP proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "6656");
        final PrintStream sys = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) { sys.write(b); out.append((char) b); }
            public void write(byte[] b, int o, int n) { sys.write(b, o, n); out.append(new String(b, o, n)); }
        }, true));
        Thread server = new Thread(() -> {
            try { xsbd.standin.StandIn.main(new String[]{"stubs/data"}); } catch (Exception e) { e.printStackTrace(); }
        });
        server.setDaemon(true);
        server.start();
        await("server listening", () -> { try (Socket s = new Socket("127.0.0.1", 6655)) { return true; } catch (Exception e) { return false; } });
        org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "vn.talribex.apps.core.XSBD"});
        await("MIDlet running", () -> AppManager.currentInstance() != null && AppManager.currentInstance().isInitialized());
    }

    /** Everything the server (and the SMS device) printed so far. */
    public static String log() {
        return out.toString();
    }

    public static void await(String what, Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try { if (Boolean.TRUE.equals(c.call())) return; } catch (RuntimeException e) { /* not yet */ }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what + "; on top: " + (top() == null ? null : text(top())));
    }

    /** Runs on the app's main thread and returns the result. */
    public static <T> T onMain(Callable<T> c) throws Exception {
        FutureTask<T> t = new FutureTask<>(c);
        AppManager.currentInstance().schedule(t, 0);
        return t.get(10, TimeUnit.SECONDS);
    }

    /** Fires an action string as the app's widgets do. */
    public static void send(String action) throws Exception {
        onMain(() -> { MessageSender.sendMessage(MessageSender.createMessage(action, null)); return null; });
    }

    /** A key press and release through the canvas, raw MIDP key code, once the app has handled it. */
    public static void key(int raw) throws Exception {
        press(raw);
        onMain(() -> null);
    }

    /** A key press and release through the canvas, not waiting: for a key that ends the app. */
    public static void press(int raw) {
        desktop().canvas.keyPressed(raw);
        desktop().canvas.keyReleased(raw);
    }

    /** A key held down for a second, as the host reports it to the canvas: pressed, repeated, released. */
    public static void hold(int raw) throws Exception {
        desktop().canvas.keyPressed(raw);
        Thread.sleep(1000);
        desktop().canvas.keyRepeated(raw);
        desktop().canvas.keyReleased(raw);
        onMain(() -> null);
    }

    /** A tap in the middle of the component, through the canvas. */
    public static void tap(Component c) throws Exception {
        tap(c, c.getWidth() / 2, c.getHeight() / 2);
    }

    /** A tap at x, y inside the component, through the canvas. */
    public static void tap(Component c, int x, int y) throws Exception {
        desktop().canvas.pointerPressed(c.getScreenX() + x, c.getScreenY() + y);
        desktop().canvas.pointerReleased(c.getScreenX() + x, c.getScreenY() + y);
        onMain(() -> null);
    }

    /** Turns the screen as the host reports it to the canvas. */
    public static void rotate(int w, int h) throws Exception {
        desktop().canvas.sizeChanged(w, h);
        onMain(() -> null);
    }

    public static Desktop desktop() {
        return AppManager.getCurrentDesktop();
    }

    public static Component top() {
        return desktop().getCurrentWindow();
    }

    /** The text of the top popup, or null when no popup is open. */
    public static String popup() {
        Component c = top();
        return c instanceof PopupBox ? text(c) : null;
    }

    public static String text(Component c) {
        StringBuilder b = new StringBuilder();
        String t = c.getText();
        try {
            if (t == null && Class.forName("unnamed.TextRun").isInstance(c)) t = (String) field(c.getClass(), "text").get(c);
        } catch (Exception e) { throw new IllegalStateException(e); }
        if (t != null && c.getWidth() > 0 && c.getHeight() > 0) b.append(t).append(' '); // laid out: shown
        for (Component k = c.firstChild; k != null; k = k.nextSibling) b.append(text(k));
        return b.toString();
    }

    /** A field's value, private ones included. */
    public static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    private static java.lang.reflect.Field field(Class<?> k, String name) throws Exception {
        try {
            java.lang.reflect.Field f = k.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            return field(k.getSuperclass(), name);
        }
    }

    /** The payload of a record (after its key and tag), or null. */
    public static byte[] record(String store, String key) throws Exception {
        return onMain(() -> read(store, key));
    }

    /** Not closed: MicroEmulator shares one store object with the app, closing it would close the app's. */
    private static byte[] read(String store, String key) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        for (int id = 1; id < rs.getNextRecordID(); id++) {
            byte[] r;
            try { r = rs.getRecord(id); } catch (Exception e) { continue; }
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(r));
            if (key.equals(in.readUTF())) {
                in.readUTF();
                byte[] p = new byte[in.available()];
                in.readFully(p);
                return p;
            }
        }
        return null;
    }

    /** How many times the server log holds the text. */
    public static int count(String s) {
        String l = log();
        int n = 0;
        for (int i = l.indexOf(s); i >= 0; i = l.indexOf(s, i + 1)) n++;
        return n;
    }

    /** The components of the tag in the tree. */
    public static int count(Component c, String tag) {
        int n = tag.equals(c.getTagName()) ? 1 : 0;
        for (Component k = c.firstChild; k != null; k = k.nextSibling) n += count(k, tag);
        return n;
    }

    public static String sms() throws Exception {
        return new String(Files.readAllBytes(smsLog.toPath()), "UTF-8");
    }
}
