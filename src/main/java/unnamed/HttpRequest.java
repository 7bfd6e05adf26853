package unnamed;

import java.util.Enumeration;

/**
 * An HTTP request that can be flattened to bytes.
 */
public final class HttpRequest extends HttpMessage {
    /** The HTTP method. */
    private String method = "GET";

    /** The URL. */
    private String url;

    /**
     * Constructs a new HTTP request.
     */
    public HttpRequest() {
    }

    /**
     * Constructs a new HTTP request for given <code>url</code>.
     *
     * @param url    the URL
     */
    public HttpRequest(String url) {
        this.url = url;
    }

    /**
     * Sets the request method.
     * @param method    the method
     */
    public final void setMethod(String method) {
        this.method = method;
    }

    /**
     * Writes the request line and the headers to given buffer and
     * returns the number of bytes written.
     */
    private int writeRequest(ByteBuffer buffer) {
        int start = buffer.getPosition();
        byte[] crlf = "\r\n".getBytes();

        // write request-line
        buffer.put(method.getBytes());
        buffer.putByte((byte) ' ');
        buffer.put(url.getBytes());
        buffer.putByte((byte) ' ');
        buffer.put(this.protocol.getBytes());
        buffer.put(crlf);

        // write the general headers
        Enumeration enumeration = headers.keys();
        String key, value;
        while (enumeration.hasMoreElements()) {
            key   = (String) enumeration.nextElement();
            value = (String) headers.get(key);
            buffer.put(new StringBuffer().append(key).append(": ").append(value).toString().getBytes());
            buffer.put(crlf);
        }

        // write crlf at end
        buffer.put(crlf);

        return buffer.getPosition() - start;
    }

    /** Flatten this request. */
    public final byte[] toByteArray() {
        ByteBuffer buffer = new ByteBuffer(200);
        buffer.putInt(0); // reserve space for length header
        int position;

        // check for body data
        if ("POST".equals(method)) {
            if (body == null) {
                headers.remove("Content-Length");
                position = writeRequest(buffer);

            } else {
                headers.put("Content-Length", new StringBuffer().append("").append(body.length).toString());
                headers.remove("Content-Encoding");

                position = writeRequest(buffer);
                buffer.put(body);
            }

        } else {
            headers.remove("Content-Length");
            position = writeRequest(buffer);
        }

        // write length header
        buffer.writeHeader(position, 0);
        buffer.flip();
        return buffer.toArray();
    }

    /**
     * Sets a request header.
     * @param name      name of the header
     * @param value     value of the header
     */
    public final void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Sets the content data.
     * @param data  bytes of the request body
     */
    public final void setBody(byte[] data) {
        this.body = data;
    }

    /** Sets the session key. */
    public final void setSessionId(Object key) {
        headers.put("Session-ID", key);
    }

    public final void setContentType(String contentType) {
        headers.put("Content-Type", contentType);
    }

    /**
     * Sets accepted encoding.
     * @param encoding                  encoding
     */
    public final void setAcceptEncoding(String encoding) {
        headers.put("Accept-Encoding", encoding);
    }

    /**
     * Sets the user agent.
     * @param agent  name and version of the client
     */
    public final void setUserAgent(String agent) {
        headers.put("User-Agent", agent);
    }

    /**
     * Sets the Last-Modified header.
     * @param date                      date
     */
    public final void setLastModified(String date) {
        headers.put("Last-Modified", date);
    }
}
