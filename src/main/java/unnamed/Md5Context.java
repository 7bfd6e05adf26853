/*
 * Holds MD5 digest state: four chaining words set to the standard initial values, a count and a
 * 64-byte block buffer. The copy constructor copies arrays element by element, so the copy and the
 * original change independently.
 */
package unnamed;

final class Md5Context {
    int[] state;
    long count;
    byte[] buffer = new byte[64];
    
    public Md5Context() {
        this.count = 0L;
        this.state = new int[4];
        this.state[0] = 0x67452301;
        this.state[1] = 0xefcdab89;
        this.state[2] = 0x98badcfe;
        this.state[3] = 0x10325476;
    }
    
    public Md5Context(Md5Context other) {
        this();
        for (int i = 0; i < this.buffer.length; i++) {
            this.buffer[i] = other.buffer[i];
        }
        
        for (int i = 0; i < this.state.length; i++) {
            this.state[i] = other.state[i];
        }
        
        this.count = other.count;
    }
}
