package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScrollPaneTest {

    private static void assertShown(ScrollPane pane, Component c) {
        int top = c.getY() - pane.getPadding().top;
        assertTrue("top " + top + " offset " + pane.getScrollOffset(), top >= pane.getScrollOffset());
        assertTrue("bottom", top + c.getHeight() <= pane.getScrollOffset() + 100);
        assertTrue(pane.isChildVisible(c));
    }

    @Test
    public void scrollToChildKeepsTheFocusedChildInView() {
        ScrollPane pane = new ScrollPane();
        Component[] rows = new Component[10];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = BoxLayoutTest.leaf(50, 30);
            pane.addChild(rows[i]);
        }
        pane.setBounds(0, 0, 120, 100);
        assertEquals(0, pane.getScrollOffset());
        assertFalse(pane.isChildVisible(rows[6]));

        assertTrue(pane.scrollToChild(rows[6], false));
        assertShown(pane, rows[6]);
        assertFalse(pane.isChildVisible(rows[0]));

        assertTrue(pane.scrollToChild(rows[9], false));
        assertShown(pane, rows[9]);
        int end = pane.getScrollOffset();
        assertTrue(pane.scrollToChild(rows[8], false));
        assertEquals("a visible child does not scroll", end, pane.getScrollOffset());

        assertFalse("far moves go in steps when animated", pane.scrollToChild(rows[1], true));
        assertEquals(end - 46, pane.getScrollOffset());
        while (!pane.scrollToChild(rows[1], true)) {
        }
        assertShown(pane, rows[1]);
        assertTrue(pane.scrollToChild(rows[0], false));
        assertShown(pane, rows[0]);
    }
}
