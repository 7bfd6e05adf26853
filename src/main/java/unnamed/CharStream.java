package unnamed;

/** {@link Reader} that treats a {@link String} as the raw data source. */
final class CharStream
extends Reader
{
    private char[] chars;

    public CharStream(String input)
    {
        this.data = null;
        this.chars = (input).toCharArray();
        this.limit = this.chars.length;
        this.position = 0;
    }

    public final int read()
    {
        if (this.limit > this.position) {
            return this.chars[this.position++];
        }
        return -1;
    }
}
