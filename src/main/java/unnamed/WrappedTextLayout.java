package unnamed;

/**
 * Text item of a {@link TextArea} that wraps its text at word boundaries.
 * Text that does not fit on the line is moved into a new item placed
 * after this one.
 */
final class WrappedTextLayout
extends TextRun
{
    /** The text area that this wrapping item refers to */
    private final TextArea owner;

    public WrappedTextLayout(TextArea parent, String input)
    {
        super(parent, input);
        this.owner = parent;
    }

    /**
     * The owner's line offset is shared by all items of the text area, so items must be measured
     * in order. Each item continues the line where the previous one ended.
     */
    public final LayoutBox getPreferredSize(int availW, int availH)
    {
        LayoutBox size;
        if (this.needsMeasure()) {
            size = super.getPreferredSize(availW, availH);
            TextFont font = this.getFont();
            if (font != null) {
                if (this.text != null && this.text.length() > 0) {
                    int wordEnd = this.text.indexOf(' ', 0);
                    int wordWidth;
                    // No space means the text is a single word.
                    if (wordEnd == -1) {
                        wordWidth = font.getStringWidth(this.text.substring(0));
                    } else {
                        wordWidth = font.getStringWidth(this.text.substring(0, wordEnd));
                    }
                    // Apply offset from a child component
                    if (this.firstChild instanceof Component) {
                        TextArea.addLineOffset(this.owner, this.firstChild.getPreferredSize(availW, availH).width);
                    }
                    // Start a new line if the first word does not fit
                    int offsetX = TextArea.getLineOffset(this.owner);
                    // When the first word does not fit, the line starts over at 0. The first word
                    // is never split, even if it is wider than availW.
                    if (offsetX + wordWidth > availW) {
                        TextArea.setLineOffset(this.owner, 0);
                    }
                    offsetX = TextArea.getLineOffset(this.owner);
                    int lineWidth = wordWidth + offsetX;
                    int checkWordStart = wordEnd;
                    while (checkWordStart != -1) {
                        int checkWordEnd = checkWordStart;
                        // Every later word includes its leading space, because the substring
                        // starts at the space: "ab cd" measures "ab", then " cd".
                        checkWordStart = this.text.indexOf(' ', checkWordStart + 1);
                        int nextWordWidth;
                        if (checkWordStart == -1) {
                            nextWordWidth = font.getStringWidth(this.text.substring(checkWordEnd));
                        } else {
                            nextWordWidth = font.getStringWidth(this.text.substring(checkWordEnd, checkWordStart));
                        }
                        if (lineWidth + nextWordWidth > availW) {
                            // The space at the break is dropped from both parts. "one two three"
                            // breaking before " three" keeps "one two" and adds "three".
                            WrappedText added = new WrappedText(this.owner, this.text.substring(checkWordEnd + 1));
                            added.setColor(this.getColor());
                            added.setFont(font);
                            // Move the rest of the text into a new item after this one
                            this.parent.insertChild(added, this, true);
                            this.text = this.text.substring(0, checkWordEnd);
                            break;
                        }
                        lineWidth += nextWordWidth;
                    }
                    // Adds the width beyond the offset at which this line started. Offset 30 and
                    // lineWidth 100 add 70.
                    size.width += lineWidth - TextArea.getLineOffset(this.owner);
                    // Carry the line offset on when placed in a text area
                    if (this.parent instanceof TextArea) {
                        TextArea.setLineOffset(this.owner, lineWidth);
                    }
                } else {
                    // Empty text still takes the width of one space.
                    size.width += font.getCharWidth(' ');
                }
                // Adds a single line height, since the rest of the text moves into the new item.
                size.height += font.getLineHeight();
            }

            // Until marked dirty again, later calls return the cached size.
            this.clearDirty();
        } else {
            size = this.getCachedSize();
        }
        return size;
    }
}
