package unnamed;

import java.io.UnsupportedEncodingException;

public final class Bytes {

    public static byte[] toBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
