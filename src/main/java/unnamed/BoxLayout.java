package unnamed;

public final class BoxLayout
implements LayoutManager {
    private boolean horizontal;
    private Alignment alignment;
    private LayoutBox firstCell = null;
    private boolean needsLayout = true;
    private int contentWidth = 0;
    private int contentHeight = 0;
    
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
    
    public final void measure(Component component, int maxWidth, int maxHeight, LayoutBox layoutBox) {
        arrange(component, false, maxWidth, maxHeight, layoutBox);
    }
    
    public final void layout(Component component) {
        arrange(component, true, component.getWidth(), component.getHeight(), null);
    }
    
    private void arrange(Component component, boolean isLayout, int availWidth, int availHeight, LayoutBox layoutBox) {
        Alignment alignment = component.getAlignment();
        Padding padding = component.getPadding();
        LayoutBox minSize = component.getMinSize();
        Point2 gap = component.getGap();
        
        int contentW = availWidth - padding.left - padding.right;
        int contentH = component.getHeight() - padding.top - padding.bottom;
        
        if (this.needsLayout) {
            contentWidth = gap.x;
            contentHeight = gap.y;
            
            LayoutBox last = this.firstCell = new LayoutBox();
            Component child = component.getFirstChild();
            for (; child != null; child = child.nextSibling) {
                if (child.isVisible() && !"break".equals(child.getType())) {
                    LayoutBox childLayout = child.getLayoutBox(contentW, availHeight);
                    last.next = childLayout;
                    if (this.horizontal) {
                        this.contentWidth += childLayout.width;
                        this.contentHeight = Math.max(childLayout.height, this.contentHeight);
                    } else {
                        this.contentWidth = Math.max(childLayout.width, this.contentWidth);
                        this.contentHeight += childLayout.height;
                    }
                    
                    last = childLayout;
                }
            }
            
            this.firstCell = this.firstCell.next;
            this.needsLayout = false;
        }
        
        if (!isLayout) {
            layoutBox.width = padding.left + Math.max(minSize.width, this.contentWidth) + padding.right;
            layoutBox.height = padding.top + Math.max(minSize.height, this.contentHeight) + padding.bottom;
            
            return;
        }
        
        int x = 0;
        int y = 0;
        if (alignment != null) {
            if (alignment.isExpand()) {
                if (this.horizontal) {
                    this.contentHeight = contentH;
                } else {
                    this.contentWidth = contentW;
                }
            }
            
            x = padding.left + alignment.horizontalOffset(contentW, this.contentWidth);
            y = padding.top + alignment.verticalOffset(contentH, this.contentHeight);
        }
        
        LayoutBox box;
        Component child;
        if (this.horizontal) {
            for (box = this.firstCell; box != null; box = box.next) {
                child = box.item;
                int itemH = box.height;
                int itemY = this.alignment.verticalOffset(this.contentHeight, itemH);
                if (this.alignment.isExpand()) {
                    itemH = this.contentHeight;
                }
                
                child.setBounds(x, y + itemY, box.width, itemH);
                x += box.width + gap.x;
            }
        } else {
            for (box = this.firstCell; box != null; box = box.next) {
                child = box.item;
                int itemW = box.width;
                int itemX = this.alignment.horizontalOffset(this.contentWidth, itemW);
                if (this.alignment.isExpand()) {
                    itemW = this.contentWidth;
                }
                
                child.setBounds(x + itemX, y, itemW, box.height);
                y += box.height + gap.y;
            }
        }
        
        this.needsLayout = true;
        this.firstCell = null;
    }
}
