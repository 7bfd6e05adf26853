package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Wraps the text of a TextRun component at word boundaries.  When the text needs more than one
 * line, the text after the last line break is moved into a new label that is inserted after this
 * component.</p>
 *
 */
final class WrappedText extends TextRun
{
    /**
     * The text area that owns this text.
     */
    private final TextArea owner;

    /**
     * Array of offsets where line breaks are to be observed when rendering.
     */
    private short lineBreaks[];

    /**
     * Creates a <code>WrappedText</code> instance for the specified text area.
     *
     * @param owner the owning text area
     * @param content text to show
     */
    public WrappedText(TextArea owner, String content)
    {
        super(owner, content);
        this.owner = owner;
        this.setName("mid text ");
    }

    /**
     * While dirty, a text needing several lines is cut after its last full line and the rest moved
     * into a new LastTextLabel after this component, so each new measure while dirty inserts
     * another label.
     */
    public final LayoutBox getPreferredSize(int width, int height)
    {
        LayoutBox requested;
        if (needsMeasure())
        {
            TextFont f;

            requested = super.getPreferredSize(width, height);
            if ((f = getFont()) != null)
            {

                // split the text into words and find the offsets of the line breaks
                if (text != null && text.length() > 0)
                {
                    // At most one break per character, so the text length bounds the count;
                    // offsets are stored as shorts.
                    short[] linebreak = new short[text.length()];
                    int searchFrom = 0;
                    int offset = 0;
                    short length = 0;
                    int lineHeight = f.getHeight();
                    int sum = 0; // cumulative width of the words on the current line
                    int totalHeight = 0;

                    // while there are still words to be processed
                    do
                    {
                        // start of the current word
                        int currentWord = searchFrom;

                        // index of the next word in the text
                        searchFrom++;
                        // Each word after the first keeps its leading space, so its width includes
                        // the space.
                        searchFrom = text.indexOf(' ', searchFrom);

                        int wordWidth;
                        if (searchFrom == -1)
                        {
                            wordWidth = f.stringWidth
                                    (text.substring(currentWord));
                        }
                        else
                        {
                            wordWidth = f.stringWidth
                                    (text.substring(currentWord, searchFrom));
                        }

                        sum += wordWidth;
                        // the first word starts the first line however wide it is
                        if (sum > width && currentWord > 0)
                        {
                            linebreak[length++] = (short) offset;
                            offset = currentWord + 1;
                            sum = wordWidth;
                            totalHeight += lineHeight;
                        }

                    }
                    while (searchFrom != -1);

                    linebreak[length++] = (short) offset;

                    //multi line
                    if (length > 1)
                    {
                        // Example: "aaa bbb ccc" with room for one word per line gives offsets 0,
                        // 4, 8; the text becomes "aaa bbb " and "ccc" moves to the new label. The
                        // added height counts only the lines kept here.
                        requested.width = width;
                        requested.height += totalHeight;

                        LastTextLabel lastLine = new LastTextLabel(owner, text.substring(offset));
                        lastLine.setColor(getColor());

                        lastLine.setFont(f);

                        // always add new
                        parent.insertChild(lastLine, this, true);

                        lineBreaks = new short[length];
                        System.arraycopy(linebreak, 0, lineBreaks, 0, length);
                        text = text.substring(0, offset);
                    }
                    else
                    {
                        // single line
                        TextArea.setLineOffset(owner, sum);
                        requested.width += sum;
                        requested.height += lineHeight;
                        lineBreaks = null; // no need linebreaks
                    }
                }
                else
                {
                    // Empty text still reserves one space width and one line height.
                    requested.width += f.charWidth(' ');
                    requested.height += f.getHeight();
                }
            }
            clearDirty();
        }
        else
        {
            requested = getCachedSize();
        }
        return requested;
    }

    public final void paintText(Graphics g)
    {
        // no need anything!
        if (text == null || text.length() == 0)
        {
            return;
        }

        Color i = getColor();
        if (i != null)
        {
            g.setColor(i.getValue());
        }
        else
        {
            // Without a color the text is drawn in black.
            g.setColor(0);
        }

        TextFont f = getFont();
        int y = 0;

        // With only two offsets just one line is left, which the whole-text draw covers. Lines
        // above the clip are skipped, and drawing stops at the first line below it.
        if (lineBreaks != null && lineBreaks.length > 2)
        {
            int low = g.getClipY();
            int high = g.getClipY() + g.getClipHeight();
            //same line height for wrappedText
            int line_h = getFont().getHeight();
            //draw only the lines inside the clip
            int last = lineBreaks.length - 1;
            for (int i1 = 0; i1 < last; i1++)
            {
                if (y + line_h >= low)
                {
                    if (y >= high)
                    {
                        break;
                    }
                    f.drawString(text.substring
                            (lineBreaks[i1], lineBreaks[i1 + 1]), 0, y, g);
                }
                y += line_h;
            }
        }
        else
        {
            f.drawString(text, 0, 0, g);
        }
    }
}
