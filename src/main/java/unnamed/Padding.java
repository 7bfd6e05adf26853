package unnamed;

/**
 * Four edge widths: margin, border width or padding.
 */
public final class Padding {

    public int top;
    public int right;
    public int bottom;
    public int left;

    public Padding() {
    }

    public Padding(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
