package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteBufferTest {

    @Test
    public void extractTempIdFindsTheTemplateOfAPageUrl() {
        assertEquals("l01", ByteBuffer.extractTempId("/xoso/ds.td?temp_id=l01&page=2"));
        assertEquals("cf01", ByteBuffer.extractTempId("/resource/getfile.td?temp_id=cf01"));
        assertEquals("x01", ByteBuffer.extractTempId("/xoso/kqkq.td?temp_id=x02"));
        assertNull(ByteBuffer.extractTempId("/resource/getfile.td?urlImg=a.png"));
        assertNull(ByteBuffer.extractTempId(null));
    }

    @Test
    public void sliceIsPutAndGotAtTheOffsets() {
        ByteBuffer b = new ByteBuffer(2);
        b.put(new byte[] {1, 2, 3, 4}, 1, 2);
        b.flip();
        byte[] out = new byte[4];
        b.get(out, 2, 2);
        assertArrayEquals(new byte[] {0, 0, 2, 3}, out);
    }
}
