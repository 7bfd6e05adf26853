package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A key of the on-screen keyboard.
 */
final class KeyButton extends Component {

    static TextKeyboard keyboard;

    /** Slot in the key grid (0 to 29), or a function key code when negative. */
    private final int code;

    KeyButton(int code) {
        super("button");
        this.code = code;
    }

    private int getKeyCode() {
        if (code < 0) {
            return code;
        }
        int mode = keyboard.keyboardMode;
        if (mode < 4) {
            return TextKeyboard.keyCodes[mode][code];
        }
        return code < TextKeyboard.numericKeyCodes.length ? TextKeyboard.numericKeyCodes[code] : 0;
    }

    private String getLabel() {
        int mode = keyboard.keyboardMode;
        if (code >= 0 && mode >= 4) {
            String[] labels = TextKeyboard.keyLabels[mode];
            return code < labels.length ? labels[code] : "";
        }
        int key = getKeyCode();
        switch (key) {
            case -20:
                return "<=";
            case -100:
                return mode % 2 == 0 ? "abc" : "ABC";
            case -99:
                return mode < 2 ? "?12" : "abc";
            case -5:
                return ">";
            case -2:
                return "<";
            case -98:
                return "OK";
            case -97:
                return "#";
        }
        return String.valueOf((char) key);
    }

    public final LayoutManager getLayout() {
        return null;
    }

    public final LayoutBox getPreferredSize(int wHint, int hHint) {
        LayoutBox size;
        if (needsMeasure()) {
            size = super.getPreferredSize(wHint, hHint);
            TextFont font = TextFont.getFont("System", 0, 0);
            size.width += font.stringWidth("WW");
            size.height += font.getHeight();
            clearDirty();
        } else {
            size = getCachedSize();
        }
        return size;
    }

    protected final void paintContent(Graphics g) {
        String label = getLabel();
        TextFont font = TextFont.getFont("System", 0, 0);
        Color c = getColor();
        g.setColor(c != null ? c.getValue() : 0);
        font.drawString(label, (width - font.stringWidth(label)) >> 1, (height - font.getHeight()) >> 1, g);
    }

    public final boolean handlePointer(byte type, int x, int y) {
        if (type == 21) {
            int key = getKeyCode();
            if (key != 0) {
                keyboard.handleKey(key);
                keyboard.repaint(true);
            }
            return true;
        }
        return type == 20;
    }
}
