package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class HttpRequestTest {

    private static int headerLength(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    @Test
    public void postIsLengthPrefixedHeaderBlockThenBody() throws Exception {
        HttpRequest r = new HttpRequest("/taikhoan/dangnhap.td");
        r.setMethod("POST");
        StringBuffer agent = new StringBuffer("Platform=j2me;Version=1.1.10");
        while (agent.length() < 300) {
            agent.append(";x=0123456789");
        }
        r.setUserAgent(agent.toString());
        r.setHeader("Content-Encoding", "gzip");
        r.setBody("username=a&password=b".getBytes());
        byte[] out = r.toByteArray();

        int n = headerLength(out);
        String head = new String(out, 4, n, "UTF-8");
        assertTrue(head, head.startsWith("POST /taikhoan/dangnhap.td HTTP/1.1\r\n"));
        assertTrue(head, head.endsWith("\r\n\r\n"));
        assertTrue(head, head.indexOf("\r\nContent-Length: 21\r\n") > 0);
        assertTrue(head, head.indexOf("\r\nUser-Agent: " + agent + "\r\n") > 0);
        assertEquals(head, -1, head.indexOf("Content-Encoding"));
        assertEquals(4 + n + 21, out.length);
        assertEquals("username=a&password=b", new String(out, 4 + n, 21));
    }

    @Test
    public void getCarriesNoBodyNorContentLength() throws Exception {
        HttpRequest r = new HttpRequest("/resource/getfile.td?temp_id=cf01");
        r.setHeader("Content-Length", "9");
        r.setBody("ignored!!".getBytes());
        byte[] out = r.toByteArray();
        int n = headerLength(out);
        assertEquals(4 + n, out.length);
        String head = new String(out, 4, n);
        assertTrue(head, head.startsWith("GET /resource/getfile.td?temp_id=cf01 HTTP/1.1\r\n"));
        assertEquals(head, -1, head.indexOf("Content-Length"));
        assertTrue(head.endsWith("\r\n\r\n"));
    }
}
