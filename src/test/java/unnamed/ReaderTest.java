package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReaderTest {

    private static String drain(Reader r) {
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = r.read()) != -1) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Test
    public void utf8AndStringReadersYieldCharactersThenEndAndRewind() throws Exception {
        String text = "a\u00e9\u0110\u1ed5 s\u1ed1 \u20ac";
        Reader utf8 = Reader.create(text.getBytes("UTF-8"), (byte) 1);
        assertEquals(text, drain(utf8));
        assertEquals(-1, utf8.read());
        utf8.rewind();
        assertEquals(text, drain(utf8));

        Reader bytes = Reader.create(new byte[] {(byte) 0xc3, (byte) 0xa9}, (byte) 0);
        assertEquals(0xc3, bytes.read());
        assertEquals(0xa9, bytes.read());
        assertEquals(-1, bytes.read());

        Reader s = Reader.fromString(text);
        assertEquals(text, drain(s));
        s.rewind();
        assertEquals('a', s.read());
    }
}
