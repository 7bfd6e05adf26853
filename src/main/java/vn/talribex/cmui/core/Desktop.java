package vn.talribex.cmui.core;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AppScreen;
import unnamed.Component;
import unnamed.Container;
import unnamed.ObjectVector;

/**
 * Desktop: the screen and the popups above it
 */
public final class Desktop {

    final AppManager manager;
    final AppCanvas canvas;
    private final RootPanel rootPanel;
    /**
     * Key handlers of the windows, the top one receives the events
     */
    private final Vector handlers = new Vector(4);
    private AppScreen currentScreen;
    private int width, height;

    public Desktop(AppManager m, AppCanvas c) {
        manager = m;
        canvas = c;
        width = c.getWidth();
        height = c.getHeight();
        rootPanel = new RootPanel(this);
        Display.getDisplay(m).setCurrent(c);
    }

    /**
     * @return key handler of the top window
     */
    public Container getContentPanel() {
        synchronized (handlers) {
            return handlers.isEmpty() ? null : (Container) handlers.lastElement();
        }
    }

    public void addContainer(Container c) {
        synchronized (handlers) {
            handlers.removeElement(c);
            if (currentScreen != null && c == currentScreen.getKeyHandler()) {
                handlers.insertElementAt(c, 0);
            } else {
                handlers.addElement(c);
            }
        }
    }

    public void removeContainer(Container c) {
        synchronized (handlers) {
            handlers.removeElement(c);
        }
        manager.needsRepaint = true;
    }

    public AppScreen getCurrentScreen() {
        return currentScreen;
    }

    /**
     * @return the windows, bottom first: the screen then the popups
     */
    public ObjectVector getScreenStack() {
        ObjectVector stack = new ObjectVector(4);
        if (currentScreen != null && currentScreen.parent == rootPanel) {
            stack.add(currentScreen);
        }
        for (Component c = rootPanel.getFirstChild(); c != null; c = c.nextSibling) {
            if (c != currentScreen) {
                stack.add(c);
            }
        }
        return stack;
    }

    public Component getCurrentWindow() {
        return (Component) getScreenStack().peek();
    }

    public void show(AppScreen s) {
        if (s == null) {
            return;
        }
        AppScreen old = currentScreen;
        currentScreen = s;
        if (old != null && old != s && old.parent == rootPanel) {
            old.onDetach();
        }
        if (s.parent != rootPanel) {
            s.desktop = this;
            rootPanel.addChild(s);
        }
        relayout();
    }

    public void showPopup(Component p) {
        if (p == null) {
            return;
        }
        p.desktop = this;
        if (p.parent != rootPanel) {
            rootPanel.addChild(p);
        }
        relayout();
    }

    /**
     * Removes the top popup of the given type
     */
    public void closePopup(String type) {
        ObjectVector stack = getScreenStack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Component c = (Component) stack.get(i);
            if (c != currentScreen && type.equals(c.getTagName())) {
                c.onDetach();
                relayout();
                return;
            }
        }
    }

    /**
     * Removes every popup above the screen
     */
    public void closeMenus() {
        ObjectVector stack = getScreenStack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Component c = (Component) stack.get(i);
            if (c != currentScreen) {
                c.onDetach();
            }
        }
        relayout();
    }

    /**
     * Removes every window
     */
    public void clear() {
        currentScreen = null;
        Component c;
        while ((c = rootPanel.getFirstChild()) != null) {
            c.onDetach();
        }
        synchronized (handlers) {
            handlers.removeAllElements();
        }
        relayout();
    }

    public boolean isTouch() {
        return canvas.hasPointerEvents();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setBounds(int x, int y, int w, int h) {
        width = w;
        height = h;
        manager.pendingUpdate = true;
        manager.forceRepaint = true;
    }

    private void relayout() {
        manager.pendingUpdate = true;
        manager.needsRepaint = true;
    }

    /**
     * Lays out the windows
     */
    public void update() {
        manager.pendingUpdate = false;
        rootPanel.place(width, height);
        rootPanel.onActivated();
    }

    /**
     * Paints the windows into the canvas buffer and shows it
     */
    public void render() {
        if (manager.pendingUpdate) {
            update();
        }
        Graphics g = canvas.getBufferGraphics();
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        ObjectVector stack = getScreenStack();
        for (int i = 0; i < stack.size(); i++) {
            Component c = (Component) stack.get(i);
            if (c.isVisible()) {
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, width, height);
                c.paintScreen(g);
            }
        }
        canvas.repaintAll();
    }

    /**
     * Maps a device key code to the internal key code
     */
    public int mapKeyCode(int raw) {
        switch (raw) {
            case -6:
            case -21:
                return -21;
            case -7:
            case -22:
                return -22;
            case -8:
                return -20;
        }
        if ((raw >= Canvas.KEY_NUM0 && raw <= Canvas.KEY_NUM9) || raw == Canvas.KEY_STAR || raw == Canvas.KEY_POUND) {
            return raw;
        }
        int action = 0;
        try {
            action = canvas.getGameAction(raw);
        } catch (IllegalArgumentException e) {
        }
        switch (action) {
            case Canvas.UP:
                return -1;
            case Canvas.DOWN:
                return -6;
            case Canvas.LEFT:
                return -2;
            case Canvas.RIGHT:
                return -5;
            case Canvas.FIRE:
                return -8;
        }
        return raw;
    }
}
