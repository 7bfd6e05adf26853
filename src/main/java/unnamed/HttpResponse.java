package unnamed;

import java.io.IOException;

public final class HttpResponse extends HttpMessage {
    private String contentType;
    private String statusLine;
    private int statusCode;

    public HttpResponse() {
        super();
    }

    public final int getStatusCode() {
        return this.statusCode;
    }
    
    public final byte[] getBody() {
        return this.body;
    }
    
    public final void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Parses the status line and headers from the received data
     * 
     * @param data the received data
     * @param offset ignored; parsing starts at index 0
     * @param length the number of bytes received
     * 
     * @return the value of the Content-Length header, or 0 if there is none
     */
    public final int parseHeaders(byte[] data, int offset, int length) {
        // Parse status and headers
        String rawResp = new String(data, 0, length);
        // Get the status line data
        int currentPos = 0;
        // The data is decoded from index 0 with the platform default encoding, whatever offset is.
        int headerStartPos = rawResp.indexOf("\r\n");
        // Make certain we actually got a status line
        if (headerStartPos == -1) {
            throw new IllegalStateException("invalid status line");
        }
        this.statusLine = rawResp.substring(currentPos, headerStartPos);

        // For "HTTP/1.1 200 OK" the code is the text between the first and second space: 200. A
        // status line with a single space throws "invalid status code". A non-numeric code throws
        // NumberFormatException.
        currentPos = this.statusLine.indexOf(' ');
        int firstEndPos = this.statusLine.indexOf(' ', currentPos + 1);
        // Make certain we've got the correct number of status line parts
        if (currentPos > 0 && firstEndPos > currentPos) {
            this.statusCode = Integer.parseInt(this.statusLine.substring(currentPos + 1, firstEndPos));
            // Populate headers list
            currentPos = headerStartPos + 2;
            int lineStartPos = currentPos;
            // Each header line needs a ':' and a closing CRLF. Without them indexOf returns -1 and
            // substring throws.
            int maxLineCount = rawResp.length() - 2;
            while (currentPos < maxLineCount) {
                int valueSeparatorPos = rawResp.indexOf(':', lineStartPos);
                String name = rawResp.substring(lineStartPos, valueSeparatorPos);
                int fieldSeparatorPos = valueSeparatorPos + 1;
                lineStartPos = fieldSeparatorPos;
                headerStartPos = rawResp.indexOf("\r\n", lineStartPos);
                String value = rawResp.substring(fieldSeparatorPos, headerStartPos);
                // Names are kept as sent while values are trimmed. A repeated header name replaces
                // the earlier value.
                this.headers.put(name, value.trim());
                // Loop to next header
                currentPos = headerStartPos + 2;
                lineStartPos = currentPos;
                // The body has begun if we've met a CRLF
                if (rawResp.charAt(currentPos) == '\r' && rawResp.charAt(currentPos + 1) == '\n') {
                    break;
                }
            }
            // Calculate number of bytes to read
            String contentSize = (String)this.headers.get("Content-Length");
            // Only the expected body length is returned. The body bytes are not read here, and a
            // non-numeric length throws NumberFormatException.
            return contentSize != null ? Integer.parseInt(contentSize) : 0;
        } else {
            throw new IllegalStateException("invalid status code");
        }
    }
    
    /**
     * Sets the body based on the given data, decompressing if necessary
     * @param body The body data to set
     */
    public final void setGzipBody(byte[] body) throws IOException {
        byte[] data = body;
        // Gzipped?
        if ("gzip".equals(this.headers.get("Content-Encoding"))) {
            data = GzipUtil.decompress(body);        
        }
        this.body = data;
    }
    
    /**
     * Gets the defined response content type as parsed in to the receiver
     * @return the content type. The value returned may be <tt>null</tt>
     */
    public final String getContentType() {
        // The value is read once and cached. Later header changes are not seen.
        if (this.contentType == null) {
            this.contentType = (String)this.headers.get("Content-Type");
        }
        return this.contentType;
    }
    
    public final String getRequestUrl() {
        return (String)this.headers.get("Url-Request");
    }
    
    public final String getCacheControl() {
        return (String)this.headers.get("Cache-Control");
    }
    
    public final String getLastModified() {
        return (String)this.headers.get("Last-Modified");
    }
    
    public final Object getSessionId() {
        return this.headers.get("Session-ID");
    }
}
