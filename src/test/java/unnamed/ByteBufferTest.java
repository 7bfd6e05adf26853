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
}
