/*
 * Reads bytes sequentially from an array, using a position and a limit. create returns a
 * Utf8Reader for mode 1 and a plain Reader otherwise. fromString returns a CharStream.
 */
package unnamed;

public class Reader {
    protected byte[] data;
    protected int limit;
    protected int position;
    private byte mode;
    
    // Returns a plain byte reader over the same data at the same position
    public static Reader duplicate(Reader reader, byte targetMode) {
        Reader copy = reader;
        // A mode-0 reader is returned as is, with no copy. Any other mode gets a new mode-0 reader
        // over the same array, starting at the same position.
        if (reader.mode != 0) {
            copy = create(reader.data, (byte) 0);
            copy.position = reader.position;
        }
        return copy;
    }
    
    public static Reader create(byte[] data, byte mode) {
        try {
            Reader reader;
            
            reader = mode == 1
                    ? new Utf8Reader()
                    : new Reader();
            
            reader.data = data;
            reader.position = 0;
            reader.limit = data.length;
            reader.mode = mode;
            
            return reader;
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        
        return null;
    }
    
    public static Reader fromString(String content) {
        return new CharStream(content);
    }
    
    public int read() {
        return readByte();
    }
    
    public int readByte() {
        // Masking with 0xFF gives values 0–255, so -1 only means the limit was reached.
        return this.limit > this.position
                ? this.data[this.position++] & 0xFF
                : -1;
    }
    
    public final int remaining() {
        return this.limit - this.position;
    }
    
    public final void rewind() {
        this.position = 0;
    }
    
    public void skip(int count) {
        // There is no bounds check. Skipping past the limit makes readByte return -1 and remaining
        // return a negative value.
        this.position += count;
    }
}
