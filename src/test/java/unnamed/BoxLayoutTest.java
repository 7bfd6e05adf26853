package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoxLayoutTest {

    /** A leaf whose preferred size is w x h (its padding). */
    static Component leaf(int w, int h) {
        Component c = new Component("leaf");
        c.setAttribute("style", "padding:" + h + " " + w + " 0 0");
        return c;
    }

    static void assertBounds(int x, int y, int w, int h, Component c) {
        assertEquals("x", x, c.getX());
        assertEquals("y", y, c.getY());
        assertEquals("width", w, c.getWidth());
        assertEquals("height", h, c.getHeight());
    }

    @Test
    public void verticalListStacksChildrenWithGapsAndAlignsItems() {
        Component box = new Component("box");
        box.setAttribute("style", "layout:boxlayout(false,right);padding:2;gap:0 4");
        Component a = leaf(30, 10), hidden = leaf(99, 99), b = leaf(50, 20);
        hidden.setVisible(false);
        box.addChild(a).addChild(hidden).addChild(b);

        LayoutBox size = box.getPreferredSize(200, 200);
        assertEquals(2 + 50 + 2, size.width);
        assertEquals(2 + 10 + 4 + 20 + 2, size.height);

        box.setBounds(0, 0, 100, 200);
        assertBounds(2 + 20, 2, 30, 10, a);
        assertBounds(2, 2 + 10 + 4, 50, 20, b);
    }

    @Test
    public void containerAlignOffsetsXHorizontallyAndYVertically() {
        Component box = new Component("box");
        box.setAttribute("style", "layout:boxlayout(false,left);align:bottom-right");
        Component a = leaf(40, 10);
        box.addChild(a);
        box.setBounds(0, 0, 100, 60);
        assertBounds(60, 50, 40, 10, a);

        box.setAttribute("style", "layout:boxlayout(false,left);align:center");
        box.setBounds(0, 0, 100, 61);
        assertBounds(30, 25, 40, 10, a);

        box.setAttribute("style", "layout:boxlayout(false,left);align:bottom");
        box.setBounds(0, 0, 100, 60);
        assertBounds("bottom alone centres horizontally", 30, 50, a);
    }

    private static void assertBounds(String msg, int x, int y, Component c) {
        assertEquals(msg, x, c.getX());
        assertEquals(msg, y, c.getY());
    }
}
