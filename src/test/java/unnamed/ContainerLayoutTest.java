package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.BoxLayoutTest.assertBounds;
import static unnamed.BoxLayoutTest.leaf;

import org.junit.Test;

public class ContainerLayoutTest {

    @Test
    public void layoutDataPlacesChildrenByAlignmentAndSize() {
        Component bar = new Component("bar");
        bar.setAttribute("style", "layout:staticlayout;padding:1");
        Component info = leaf(20, 10), mid = leaf(20, 10), fixed = leaf(20, 10), plain = leaf(20, 10);
        info.setAttribute("style", "padding: 10 20 0 0; layout-data:sld(right,-1,1)");
        mid.setAttribute("style", "padding:10 20 0 0;layout-data:sld(center,-1,-1)");
        fixed.setAttribute("style", "padding:10 20 0 0;layout-data:sld(left-bottom,30,12)");
        bar.addChild(info).addChild(mid).addChild(fixed).addChild(plain);
        bar.setBounds(0, 0, 102, 42);

        assertBounds(1 + 80, 1, 20, 40, info);
        assertBounds(1 + 40, 1 + 15, 20, 10, mid);
        assertBounds(1, 1 + 28, 30, 12, fixed);
        assertBounds(1, 1, 20, 10, plain);
    }

    @Test
    public void preferredSizeHoldsChildrenAtTheirOffsets() {
        Component bar = new Component("bar");
        bar.setAttribute("style", "layout:staticlayout;padding:1");
        Component moved = leaf(20, 10);
        moved.setAttribute("style", "padding:10 20 0 0;layout-data:sld(left,-1,-1)");
        bar.addChild(moved);
        LayoutParams at = (LayoutParams) moved.getLayoutParams();
        at.x = 5;
        at.y = 3;

        LayoutBox size = bar.getPreferredSize(200, 200);
        assertEquals(1 + 5 + 20 + 1, size.width);
        assertEquals(1 + 3 + 10 + 1, size.height);
    }
}
