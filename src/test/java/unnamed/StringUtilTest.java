package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void splitKeepsEmptyPartsAndHandlesSeparatorAtEnds() {
        assertArrayEquals(new String[] {"u", "", "p", ""}, StringUtil.split("u\u0015\u0015p\u0015", "\u0015"));
        assertArrayEquals(new String[] {"", "a", "b"}, StringUtil.split("--a--b", "--"));
        assertArrayEquals(new String[] {"abc"}, StringUtil.split("abc", ","));
    }

    @Test
    public void replaceEveryOccurrenceWithoutRescanningTheReplacement() {
        assertEquals("a%20b%20%20c", StringUtil.replace("a b  c", " ", "%20"));
        assertEquals("xaax", StringUtil.replace("xax", "a", "aa"));
        assertEquals("same", StringUtil.replace("same", "", "z"));
    }
}
