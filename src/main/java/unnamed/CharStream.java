package unnamed;

/** {@link Reader} that treats a {@link String} as the raw data source. */
final class CharStream
extends Reader
{
    private char[] chars;

    public CharStream(String input)
    {
        this.source = null;
        this.chars = (input).toCharArray();
        this.length = this.chars.length;
        this.position = 0;
    }

    public final int read()
    {
        if (this.length > this.position) {
            return this.chars[this.position++];
        }
        return -1;
    }
}
