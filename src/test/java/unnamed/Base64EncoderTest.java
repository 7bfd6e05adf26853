package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class Base64EncoderTest {

    @Test
    public void encodesWithTheStandardAlphabet() {
        assertEquals("TWljcm9FbXVsYXRvcg==", Base64Encoder.encode("MicroEmulator".getBytes()));
        assertEquals("Pz8/", Base64Encoder.encode("???".getBytes()));
    }
}
