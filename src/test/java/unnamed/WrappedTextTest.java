package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class WrappedTextTest {

    @Test
    public void aFirstWordWiderThanTheLineStaysWhole() {
        TextArea area = new TextArea();
        WrappedText text = new WrappedText(area, "0123456789abcdef xyz");
        area.addChild(text);
        text.setFont(new TextFont(null) {
            public int stringWidth(String s) { return 5 * s.length(); }
            public int getHeight() { return 10; }
        });
        assertEquals("one line", 10, text.getPreferredSize(60, 100).height);
    }
}
