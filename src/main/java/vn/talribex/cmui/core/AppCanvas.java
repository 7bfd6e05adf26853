/*
 * A full-screen canvas that draws through an off-screen image and forwards key, pointer, rotation
 * and visibility events to its AppManager. The manager draws into the buffer through
 * getBufferGraphics, then calls repaintRegion or repaintAll. These set the dirty flag and wait in
 * serviceRepaints until paint has copied the buffer to the screen. Before the manager is
 * initialized, and with no pending repaint, paint lets the manager draw directly instead.
 */
package vn.talribex.cmui.core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Application canvas
 */
public final class AppCanvas extends Canvas {

    private boolean dirty;
    private Image buffer;
    private Graphics bufferGraphics;
    AppManager manager;
    private int width, height;
    String platform;
    int colorDepth;
    int fontSize;
    int lineHeight;

    /**
     * Create AppCanvas with an off-screen buffer.
     */
    protected AppCanvas(AppManager parent) {
        manager = parent;
        setFullScreenMode(true);

        height = getHeight();
        width = getWidth();
        // setFullScreenMode is called first, so the buffer covers the full-screen area reported by
        // getWidth and getHeight.
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
    }

    protected final Graphics getBufferGraphics() {
        return bufferGraphics;
    }

    public final void paint(Graphics g) {
        if (dirty || manager.isInitialized()) {
            dirty = false;
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            manager.paintContent(g, getWidth(), getHeight());
        }
    }

    final void repaintRegion(int x, int y, int w, int h) {
        dirty = true;
        repaint(x, y, w, h);
        // serviceRepaints returns only after the requested paint has run, so the frame is on
        // screen before the caller continues.
        serviceRepaints();
    }

    final void repaintAll() {
        dirty = true;
        repaint();
        serviceRepaints();
    }

    /**
     * Event handler.
     */
    protected final void keyPressed(int keyCode) {
        manager.onKeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        manager.onKeyReleased(keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        //Xoa trong bo nho tam
        if (keyCode == KEY_POUND) {
            manager.collectGarbage();
        }
    }

    protected final void pointerDragged(int x, int y) {
        manager.onPointerDragged(x, y);
    }

    protected final void pointerPressed(int x, int y) {
        manager.onPointerPressed(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        manager.onPointerReleased(x, y);
    }

    protected final void sizeChanged(int newWidth, int newHeight) {

        //Chi xu ly khi chieu rong va chieu cao doi cho cho nhau (xoay man hinh)
        if ((manager.isInitialized() && height == newWidth && width == newHeight)) {
            height = newHeight;
            width = newWidth;

            manager.onSizeChanged(newWidth, newHeight);
        }

    }

    /**
     * @param width New width
     * @param height New height
     */
    final void resizeBuffer(int width, int height) {
        buffer = null;
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
    }

    protected final void showNotify() {
        manager.repaintAsSoonAsPossible();
    }

    protected final void hideNotify() {
        // Clearing the held key ends the main loop's key-repeat loop, which runs while pressedKey
        // is nonzero.
        manager.pressedKey = 0;
    }
}
