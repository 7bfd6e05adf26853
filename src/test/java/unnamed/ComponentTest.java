package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ComponentTest {

    @Test
    public void insertingAChildJustAfterItselfKeepsTheOrder() {
        Component box = new Component("box");
        Component a = new Component("a"), b = new Component("b");
        box.addChild(a).addChild(b);
        box.insertChild(a, 1, false);
        assertSame(a, box.getFirstChild());
        assertSame(b, a.nextSibling);
        assertSame(a, b.prevSibling);
        assertNull(b.nextSibling);
    }

    @Test
    public void hidingAShownComponentHidesItsSubtree() {
        final StringBuffer log = new StringBuffer();
        Component root = new Component("root") {
            public boolean isRoot() {
                return true;
            }
        };
        Component box = new Component("box"), leaf = new Component("leaf") {
            protected void onShow() {
                log.append("show ");
            }

            protected void onHide() {
                log.append("hide ");
            }
        };
        root.addChild(box.addChild(leaf));
        box.setVisible(false);
        box.setVisible(true);
        assertEquals("show hide show ", log.toString());
    }
}
