package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class PictureTest {

    @Test
    public void fixedSizeSpansTheParentUntilTurnedOff() {
        Component box = new Component("box");
        Picture picture = new Picture();
        box.addChild(picture);
        box.setBounds(0, 0, 100, 50);
        int plain = picture.getPreferredSize(100, 50).width;
        picture.setFixedSize(true);
        picture.invalidate();
        assertEquals(100, picture.getPreferredSize(100, 50).width);
        picture.setFixedSize(false);
        picture.invalidate();
        assertEquals(plain, picture.getPreferredSize(100, 50).width);
    }
}
