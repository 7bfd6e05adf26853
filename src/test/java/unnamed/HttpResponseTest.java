package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class HttpResponseTest {

    /** Reads one packet as SocketReader does: u32 header length, header block, Content-Length body. */
    private static HttpResponse receive(byte[] packet) throws IOException {
        int n = ((packet[0] & 0xff) << 24) | ((packet[1] & 0xff) << 16) | ((packet[2] & 0xff) << 8) | (packet[3] & 0xff);
        byte[] head = new byte[n];
        System.arraycopy(packet, 4, head, 0, n);
        HttpResponse r = new HttpResponse();
        int length = r.parseHeaders(head, 0, n);
        assertEquals(packet.length - 4 - n, length);
        if (length > 0) {
            byte[] body = new byte[length];
            System.arraycopy(packet, 4 + n, body, 0, length);
            r.setGzipBody(body);
        }
        return r;
    }

    private static byte[] packet(String head, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = head.getBytes("UTF-8");
        out.write(h.length >>> 24);
        out.write(h.length >>> 16);
        out.write(h.length >>> 8);
        out.write(h.length);
        out.write(h);
        out.write(body);
        return out.toByteArray();
    }

    @Test
    public void gzipBodyIsDecompressedAndHeadersParsed() throws IOException {
        StringBuffer json = new StringBuffer("{\"data\":[");
        for (int i = 0; i < 400; i++) {
            json.append("{\"id\":").append(i).append(",\"name\":\"Xổ số ").append(i).append("\"},");
        }
        byte[] plain = json.append("{}]}").toString().getBytes("UTF-8");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write(plain);
        gz.close();
        byte[] body = zipped.toByteArray();

        HttpResponse r = receive(packet("HTTP/1.1 200 OK\r\nUrl-Request: /xoso/kq.td?temp_id=x02&p=1\r\n"
                + "Content-Type: application/json\r\nContent-Encoding: gzip\r\nSession-ID: abc:def\r\n"
                + "Content-Length: " + body.length + "\r\n\r\n", body));
        assertEquals(200, r.getStatusCode());
        assertEquals("/xoso/kq.td?temp_id=x02&p=1", r.getRequestUrl());
        assertEquals("application/json", r.getContentType());
        assertEquals("abc:def", r.getSessionId());
        assertArrayEquals(plain, r.getBody());

        byte[] raw = "{\"a\":1}".getBytes();
        HttpResponse p = receive(packet("HTTP/1.1 404 Not Found\r\nContent-Type: image/png\r\nContent-Length: 7\r\n\r\n", raw));
        assertEquals(404, p.getStatusCode());
        assertArrayEquals("a body without Content-Encoding stays as sent", raw, p.getBody());
        HttpResponse tight = receive(packet("HTTP/1.1 200 OK\r\nContent-Type:image/png\r\nContent-Length:7\r\n\r\n", raw));
        assertEquals("a header without a space after the colon", "image/png", tight.getContentType());

        HttpResponse none = receive(packet("HTTP/1.1 204 No Content\r\n\r\n", new byte[0]));
        assertEquals(204, none.getStatusCode());
        assertNull(none.getBody());
    }

    @Test
    public void badStatusLineIsRejected() {
        String[] bad = {"HTTP/1.1 200 OK", "HTTP/1.1 200\r\n\r\n"};
        for (int i = 0; i < bad.length; i++) {
            byte[] b = bad[i].getBytes();
            try {
                new HttpResponse().parseHeaders(b, 0, b.length);
                fail(bad[i]);
            } catch (IllegalStateException expected) {
            }
        }
    }
}
