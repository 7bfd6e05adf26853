/*
 * Places a component's visible children in a single row or column, with gaps between them, padding
 * around them and alignment inside the content area. Measuring and placing share one pass. It
 * chains each child's preferred-size box into a linked list, sums their extents along the main
 * axis and takes the largest extent across it. Measuring stops there and writes padded totals,
 * floored by the component's minimum size, into the caller's box. Layout goes on to offset each
 * child and call setBounds on it.
 */
package unnamed;

public final class BoxLayout
implements LayoutManager {
    private boolean horizontal;
    private Alignment alignment;
    
    public BoxLayout() {
        this(true, Alignment.LEFT_TOP);
    }
    
    public BoxLayout(boolean horizontal) {
        this(horizontal, Alignment.LEFT_TOP);
    }
    
    public BoxLayout(boolean horizontal, Alignment alignment) {
        this.horizontal = horizontal;
        this.alignment = alignment;
    }
    
    /**
     * The result goes into layoutBox's width and height, so the caller must pass a non-null box.
     */
    public final void computeSize(Component component, int maxWidth, int maxHeight, LayoutBox layoutBox) {
        arrange(component, false, maxWidth, maxHeight, layoutBox);
    }
    
    /**
     * Uses the component's current size, and a null box is fine here because the layout path never
     * reads it.
     */
    public final void layout(Component component) {
        arrange(component, true, component.getWidth(), component.getHeight(), null);
    }
    
    private void arrange(Component component, boolean isLayout, int availWidth, int availHeight, LayoutBox layoutBox) {
        Alignment alignment = component.getAlign();
        Padding padding = component.getPadding();
        LayoutBox minSize = component.getMinSize();
        Gap gap = component.getGap();
        
        int contentW = availWidth - padding.left - padding.right;
        int contentH = component.getHeight() - padding.top - padding.bottom;
        int contentWidth = 0;
        int contentHeight = 0;
        int count = 0;
        
        LayoutBox firstCell = new LayoutBox();
        LayoutBox last = firstCell;
        Component child = component.getFirstChild();
        for (; child != null; child = child.nextSibling) {
            // Hidden children and children tagged "break" are skipped entirely, getting no size,
            // no gap and no setBounds call.
            if (child.isVisible() && !"break".equals(child.getTagName())) {
                LayoutBox childLayout = child.getPreferredSize(contentW, availHeight);
                last.next = childLayout;
                if (this.horizontal) {
                    contentWidth += childLayout.width;
                    contentHeight = Math.max(childLayout.height, contentHeight);
                } else {
                    contentWidth = Math.max(childLayout.width, contentWidth);
                    contentHeight += childLayout.height;
                }
                count++;
                last = childLayout;
            }
        }
        last.next = null;
        firstCell = firstCell.next;
        // Gaps go only between items, so children 20, 30 and 10 wide with gap.x 5 sum to 60 + 5*2
        // = 70.
        if (count > 1) {
            if (this.horizontal) {
                contentWidth += gap.x * (count - 1);
            } else {
                contentHeight += gap.y * (count - 1);
            }
        }
        
        if (!isLayout) {
            // Padding is added outside the minimum clamp, so minSize.width 50, content 70 and
            // padding 4+4 give 78.
            layoutBox.width = padding.left + Math.max(minSize.width, contentWidth) + padding.right;
            layoutBox.height = padding.top + Math.max(minSize.height, contentHeight) + padding.bottom;
            
            return;
        }
        
        // If either the layout's alignment or the component's own alignment expands, the
        // cross-axis extent is stretched to the whole content area.
        if (this.alignment.isExpand() || alignment != null && alignment.isExpand()) {
            if (this.horizontal) {
                contentHeight = contentH;
            } else {
                contentWidth = contentW;
            }
        }
        int x = padding.left;
        int y = padding.top;
        // The component's alignment shifts the whole block of children, while the layout's
        // alignment below places each child within the row's cross extent.
        if (alignment != null) {
            x += alignment.horizontalOffset(contentW, contentWidth);
            y += alignment.verticalOffset(contentH, contentHeight);
        }
        
        LayoutBox box;
        if (this.horizontal) {
            for (box = firstCell; box != null; box = box.next) {
                child = box.item;
                int itemH = box.height;
                int itemY = this.alignment.verticalOffset(contentHeight, itemH);
                if (this.alignment.isExpand()) {
                    itemH = contentHeight;
                }
                
                child.setBounds(x, y + itemY, box.width, itemH);
                // The gap is added after every item, but the value left after the last one is
                // never used.
                x += box.width + gap.x;
            }
        } else {
            for (box = firstCell; box != null; box = box.next) {
                child = box.item;
                int itemW = box.width;
                int itemX = this.alignment.horizontalOffset(contentWidth, itemW);
                if (this.alignment.isExpand()) {
                    itemW = contentWidth;
                }
                
                child.setBounds(x + itemX, y, itemW, box.height);
                y += box.height + gap.y;
            }
        }
    }
}
