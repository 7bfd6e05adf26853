/*
 * Immutable alignment packed into one flag byte: 1 left, 2 top, 4 bottom, 8 right, 16 centre, 32
 * expand. The boolean queries each test one bit. The two centre queries also treat an edge on only
 * one axis as centring on the other, so LEFT counts as vertically centred. horizontalOffset and
 * verticalOffset turn these answers into a pixel offset inside a larger box. combine builds a new
 * value from the horizontal part of one alignment and the vertical part of another, and the
 * private constructor leaves the constants and combine as the only sources of instances.
 */
package unnamed;

public final class Alignment {

    private Alignment(byte arrangement) {
        flags = arrangement;
    }

    public final boolean isLeft() {
        if ((flags & 1) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isRight() {
        if ((flags & 8) == 8) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isTop() {
        if ((flags & 0x2) == 2) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isBottom() {
        if ((flags & 0x4) == 4) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isCenterV() {
        // Example: LEFT (1) has no top or bottom bit, so it is vertically centred, while LEFT_TOP
        // (3) is not.
        if ((flags & 0x10) == 16 || (isLeft() || isRight()) && !isTop() && !isBottom()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isCenterH() {
        if ((flags & 0x10) == 16 || (isTop() || isBottom()) && !isLeft() && !isRight()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isExpand() {
        if ((flags & 0x20) == 32) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Centring is checked first, so TOP (2) centres horizontally: maxWidth 100 and reqWidth 40
     * give 30, RIGHT gives 60 and LEFT_TOP gives 0. When the box is too small, the shift rounds
     * toward negative infinity, so a difference of -3 gives -2.
     */
    public final int horizontalOffset(int maxWidth, int reqWidth) {
        if (isCenterH()) {
            return maxWidth - reqWidth >> 1;
        }
        if (isRight()) {
            return maxWidth - reqWidth;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same order as horizontalOffset but divides by two, which rounds toward zero, so a
     * difference of -3 gives -1. With 100 and 40, LEFT gives 30 and BOTTOM_RIGHT gives 60.
     */
    public final int verticalOffset(int maxHeight, int reqHeight) {
        if (isCenterV()) {
            return (maxHeight - reqHeight) / 2;
        }
        if (isBottom()) {
            return maxHeight - reqHeight;
        } else {
            return 0;
        }
    }

    /**
     * Only the edge and centre bits survive; expand and any other bit are dropped. combine(LEFT,
     * BOTTOM) yields 5, the same bits as LEFT_BOTTOM. combine(CENTER, TOP) yields 2.
     * combine(CENTER, CENTER) yields 16 because neither side sets an edge. The result is a new
     * instance, so it is never == to a constant.
     */
    public static Alignment combine(Alignment left, Alignment right) {
        if (left == null || right == null) {
            return null;
        }
        int x = (left.isLeft() ? 1 : 0) | (left.isRight() ? 8 : 0);
        int y = (right.isTop() ? 2 : 0) | (right.isBottom() ? 4 : 0);
        int z = x == 0 && y == 0 && (left.isCenterH() || right.isCenterV()) ? 16 : 0;
        return new Alignment((byte) (x | y | z));
    }

    public static final Alignment LEFT_TOP = new Alignment((byte) 3);
    public static final Alignment LEFT = new Alignment((byte) 1);
    public static final Alignment LEFT_BOTTOM = new Alignment((byte) 5);
    public static final Alignment TOP = new Alignment((byte) 2);
    public static final Alignment CENTER = new Alignment((byte) 16);
    public static final Alignment BOTTOM = new Alignment((byte) 4);
    public static final Alignment TOP_RIGHT = new Alignment((byte) 10);
    public static final Alignment RIGHT = new Alignment((byte) 8);
    public static final Alignment BOTTOM_RIGHT = new Alignment((byte) 12);
    public static final Alignment EXPAND = new Alignment((byte) 32);
    public static final Alignment LEFT_EXPAND = new Alignment((byte) 33);
    public static final Alignment TOP_EXPAND = new Alignment((byte) 34);
    public static final Alignment CENTER_EXPAND = new Alignment((byte) 48);
    public static final Alignment BOTTOM_EXPAND = new Alignment((byte) 36);
    public static final Alignment RIGHT_EXPAND = new Alignment((byte) 40);
    /**
     * Each alias shares the instance it names, so DEFAULT == LEFT_TOP holds.
     */
    public static final Alignment DEFAULT = LEFT_TOP;
    public static final Alignment UP = TOP;
    public static final Alignment DOWN = BOTTOM;
    public static final Alignment FILL = EXPAND;
    public static final Alignment NORMAL = EXPAND;
    public static final Alignment LIST_LAYOUT = EXPAND;
    public static final Alignment LIST_ALIGN = TOP_EXPAND;
    public static final Alignment OVERLAY = BOTTOM;
    public static final Alignment POPUP = CENTER;
    public static final Alignment PICTURE_DEFAULT = CENTER;
    public static final Alignment PRIMARY = LEFT;
    public static final Alignment SECONDARY = CENTER;
    public static final Alignment ALTERNATE = RIGHT;
    public static final Alignment SCROLL = new Alignment((byte) 64);
    private byte flags;

}
