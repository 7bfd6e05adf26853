package unnamed;

/**
 * <p>Arranges child components in a <b>flowing layout</b>, laying them out in sequence
 * horizontally, "wrapping" to the next line when the current line is full.</p>
 * <p>A child of type <code>break</code> forces the next component
 * to start at the beginning of the next row.</p>
 *
 */
public final class FlowLayout implements LayoutManager
{
    /**
     * Alignment of child components within their line.
     */
    private Alignment alignment;

    /**
     * Creates a <code>FlowLayout</code> with the default alignment.
     */
    public FlowLayout()
    {
        this(Alignment.DEFAULT);
    }

    /**
     * Creates a <code>FlowLayout</code> instance with the specified alignment constraint.
     *
     * @param alignment alignment constraint for child components
     */
    public FlowLayout(Alignment alignment)
    {
        this.alignment = alignment;
    }

    public final void computeSize(Component c, int width, int height, LayoutBox box)
    {
        // Measures only; the result goes into box, which must not be null.
        arrange(c, false, width, height, box);
    }

    public final void layout(Component c)
    {
        // Lays the children out within the component's current size.
        arrange(c, true, c.getWidth(), c.getHeight(), null);
    }

    /**
     * Determines the size of the content of a component, or arrange the content within
     * the component.
     *
     * @param container the container component
     * @param isLayout whether the call is a layout or a measure
     * @param width available width of the content
     * @param height available height, passed to the children when they are measured
     * @param box storage for measured content size if <code>isLayout</code> is false, ignored otherwise
     */
    private void arrange(Component container, boolean isLayout, int width, int height, LayoutBox box)
    {
        // support variable to keep reference to parent alignment.
        Alignment parentAlignment = container.getAlign();
        Padding padding = container.getPadding();
        int contentWidth;
        int contentHeight;
        CellChain firstLine;

        // adjust the width & height to remove padding
        int adjustedAvailableWidth = width - padding.left - padding.right;
        // Taken from the container's current height, not the height argument, which only reaches
        // the children when they are measured.
        int adjustedAvailableHeight = container.getHeight() - padding.top - padding.bottom;

        // compute the lines
        {
            int maxLineWidth = 0;
            contentHeight = 0;

            // initialization
            firstLine = new CellChain(this);
            CellChain topLine = firstLine;

            // iterate through all children, wrapping lines as necessary
            for (Component child = container.getFirstChild(); child != null; child = child.nextSibling)
            {
                // process only visible children
                if (child.isVisible())
                {
                    // A break child starts a new line and is never placed, so its bounds are never
                    // set here.
                    boolean forceWrap = "break".equals(child.getTagName());
                    LayoutBox requested = child.getPreferredSize(adjustedAvailableWidth, height);

                    // if wrap necessary, advance to the next line
                    if (forceWrap || topLine.x + requested.width > adjustedAvailableWidth)
                    {
                        maxLineWidth = Math.max(maxLineWidth, topLine.x);
                        contentHeight += topLine.y;
                        topLine.next = new CellChain(this);
                        topLine = topLine.next;

                        // set the dimensions at the same time instead of having another loop later
                        topLine.x = requested.width;
                        topLine.y = requested.height;
                    }
                    else
                    {
                        // advancing the line pointer
                        topLine.x += requested.width;
                        topLine.y = Math.max(topLine.y, requested.height);
                    }

                    // breaks are not placed on the line
                    if (!forceWrap)
                    {
                        topLine.append(requested);
                    }
                }
            }


            // adjust total dimensions for last line
            if (topLine.x != 0)
            {
                maxLineWidth = Math.max(maxLineWidth, topLine.x);
                contentHeight += topLine.y;
            }

            contentWidth = maxLineWidth;
        } // end if


        if (!isLayout)
        {
            box.width = padding.left + contentWidth + padding.right;
            // The height is at least the container's minimum height plus padding; the width has no
            // minimum.
            box.height = padding.top + Math.max(container.getMinSize().height, contentHeight) + padding.bottom;
        }
        else
        {
            // variables for flowing and alignment
            int offsetX = 0;
            int startX = 0; // alignment offset
            int startY = 0; // alignment offset

            // if alignment constraints apply...
            if (parentAlignment != null)
            {
                // apply alignment to the block, using container size as the limit
                // this is for the x and y offset of the block
                // both are adjusted for start padding
                startX = padding.left + parentAlignment.horizontalOffset(adjustedAvailableWidth, contentWidth);
                // The whole block is aligned within the container first, then each line within the
                // block width.
                startY = padding.top + parentAlignment.verticalOffset(adjustedAvailableHeight, contentHeight);
            }

            // current is pointer to firstLine in the CellChain
            CellChain current = firstLine;

            // loop through lines
            while (current != null)
            {
                // each line starts at the left edge of the block
                offsetX = 0;

                // if there's an alignment applied, adjust horizontal offset for each line
                if (parentAlignment != null)
                {
                    // calculate offset for each line within the block
                    offsetX = parentAlignment.horizontalOffset(contentWidth, current.x);
                }

                // loop through children on the current line
                // place each of the children and increment the x offset
                LayoutBox child = current.first;
                while (child != null)
                {
                    // for each item, align with respect to line height (using local alignment)
                    //   height is equal to line height instead of child height, if the alignment stretches
                    Component item = child.item;
                    int childHeight = child.height;
                    // The position within the line uses this layout's own alignment, not the
                    // container's.
                    int localOffsetY = alignment.verticalOffset(current.y, childHeight);
                    // An expanding alignment stretches every child to the line height.
                    if (alignment.isExpand())
                    {
                        childHeight = current.y;
                    }

                    // using stored child dimensions, since layout request has been invoked already
                    item.setBounds(startX + offsetX,
                            startY + localOffsetY,
                            child.width,
                            childHeight);

                    // move offset to next child horizontal offset
                    offsetX += child.width;
                    child = child.next;
                }

                //moving y offset for the next row
                startY += current.y;
                current = current.next;
            }

            System.gc();
        } // end if
    } // end arrange

} // end class FlowLayout
