package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5EncoderTest {

    @Test
    public void rfc1321VectorsAcrossBlockAndPaddingBoundaries() {
        String[][] v = {
            {"", "d41d8cd98f00b204e9800998ecf8427e"},
            {"abc", "900150983cd24fb0d6963f7d28e17f72"},
            {"message digest", "f96b697d7cb7938d525a2f31aaf161d0"},
            {"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", "d174ab98d277d9f5a5611c2c9f419d9f"},
            {"12345678901234567890123456789012345678901234567890123456789012345678901234567890",
                "57edf4a22be3c955ac49da2e2107b67a"},
            {"1234567890123456789012345678901234567890123456789012345", "c9ccf168914a1bcfc3229f1948e67da0"},
        };
        for (int i = 0; i < v.length; i++) {
            assertEquals(v[i][0], v[i][1], new Md5Encoder(v[i][0]).getHash());
        }
    }
}
