package unnamed;

import java.util.Hashtable;

/**
 * Represents a Http message -- a header + a body.
 *
 */
public class HttpMessage
{
    String protocol = "HTTP/1.1";
    Hashtable headers = new Hashtable();
    byte[] body;

    public final String getHeader(String type)
    {
        return (String) headers.get(type);
    }
}
