package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollPane extends Component {
   private final Component scrollbarContainer;
   private boolean ready = false;
   private ScrollBar verticalBar = null;
   private ScrollBar horizontalBar = null;
   private int scrollbarWidth;
   private int thumbLength;
   private boolean scrollbarDirty;
   private boolean showScrollbar = true;
   private int pendingOffset = 0;
   private int scrollOffset = 0;
   private int viewWidth;
   private int viewHeight;
   private int contentHeight;
   private int dragStartY = 0;
   private int dragStartOffset = 0;
   private int flingThreshold;
   private int maxContentHeight = 0;
   private final LayoutSpec layoutManager = new LayoutSpec(false, PolicyKind.NORMAL);
   private int maxScroll;

   public ScrollPane() {
      this("scrollpane");
   }

   private ScrollPane(String name) {
      this(name, true);
   }

   private ScrollPane(String name, boolean flag) {
      super(name);
      this.ready = true;
      this.verticalBar = new ThumbScroller(this);
      this.horizontalBar = new TrackScroller(this);
      super.addChild(this.verticalBar);
      super.addChild(this.horizontalBar);
      this.scrollbarContainer = new Component("scrollbarbar");
      this.scrollbarDirty = false;
   }

   protected final void layoutContent() {
      Insets insets = this.getInsets();
      this.viewWidth = this.getViewWidth();
      this.viewHeight = this.getViewHeight();
      Dimension preferred = this.getPreferredSize(this.getWidth() - insets.left - insets.right, this.getHeight());
      this.contentHeight = preferred.height - insets.top - insets.bottom;
      super.layoutContent();
      this.maxContentHeight = Math.max(this.maxContentHeight, this.contentHeight);
      this.scrollbarWidth = Math.max(2, this.scrollbarContainer.getMinimumSize().width);
      // fixed-point ratio of visible area to content, capped at one
      this.maxScroll = Math.min(MathUtil.ONE, MathUtil.div(this.viewWidth, this.contentHeight));
      this.thumbLength = MathUtil.toInt(MathUtil.mul(this.maxScroll, MathUtil.fromInt(this.viewWidth)));
      this.updateScrollbar();
   }

   protected final void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y - this.scrollOffset, w, h);
   }

   public final Component findChildAt(int x, int y) {
      return hitTest(x, y + this.scrollOffset, this.getX(), this.getY(), this.viewHeight, this.contentHeight);
   }

   public final PolicyKind getOverflowMode() {
      return PolicyKind.SCROLL;
   }

   public final int getContentX() {
      return super.getContentX();
   }

   public final int getVisibleHeight() {
      return super.getVisibleHeight() - this.scrollOffset;
   }

   public final LayoutManager getLayout() {
      return this.layoutManager;
   }

   public final boolean applyAttribute(String name, String value) {
      if ("showscrollbar".equals(name)) {
         boolean show = Parser.isTrue(value);
         ScrollPane pane = this;
         pane.showScrollbar = show;
         return true;
      } else {
         if ("autoontop".equals(name)) {
            Parser.isTrue(value);
            return true;
         } else {
            return super.applyAttribute(name, value);
         }
      }
   }

   public final Component findChildByName(String name) {
      return "scrollpanecontainer".equals(name) ? null : super.findChildByName(name);
   }

   public final int getScrollOffset() {
      return this.scrollOffset;
   }

   public final void clearVisible(boolean flag) {
      this.scrollbarDirty = false;
   }

   public final boolean isScrollbarChild(Component child) {
      return child != this.verticalBar && child != this.horizontalBar ? false : true;
   }

   public final void releaseResources() {
      if (this.ready) {
         for(Component sibling = this.verticalBar.nextSibling; sibling != null && sibling != this.horizontalBar; sibling = sibling.nextSibling) {
            sibling.parent = null;
         }

         this.clearChildren();
         System.gc();
      } else {
         super.releaseResources();
      }
   }

   final boolean setScrollOffset(int offset) {
      int previous = this.scrollOffset;
      this.scrollOffset = Math.max(0, Math.min(this.contentHeight - this.viewWidth, offset));
      if (previous != this.scrollOffset) {
         this.updateScrollbar();
         return true;
      } else {
         return false;
      }
   }

   public final boolean isChildVisible(Component child) {
      if (child == null) {
         return false;
      } else {
         int offset = child.getY() - this.getInsets().top;

         Component ancestor;
         for(ancestor = child.parent; ancestor != null && ancestor != this; ancestor = ancestor.parent) {
            offset += ancestor.getY();
         }

         if (ancestor == null) {
            return false;
         } else if (offset < this.scrollOffset) {
            if (offset + child.getHeight() > this.scrollOffset) {
               return true;
            } else {
               return false;
            }
         } else if (offset > this.scrollOffset + this.contentHeight) {
            return false;
         } else {
			return true;
		}
      }
   }

   public final boolean scrollToChild(Component child, boolean animate) {
      if (child == null) {
         return false;
      } else {
         boolean result = true;
         boolean canScroll = animate & this.viewWidth > 0;
         int offset = child.getY() - this.getInsets().top;
         int inList = 0;
         Component ancestor;
         for(ancestor = child.parent; ancestor != null && ancestor != this; ancestor = ancestor.parent) {
            offset += ancestor.getY();
            if (ancestor instanceof ItemList) {
               inList = 1;
            }
         }

         if (ancestor == null) {
            return true;
         } else {
            this.flingThreshold = inList != 0 ? 100 : 46;
            if (offset < this.scrollOffset) {
               int excess = this.scrollOffset - offset;
               if (canScroll && excess > this.flingThreshold) {
                  this.setScrollOffset(this.scrollOffset - this.flingThreshold);
                  result = false;
               } else {
                  this.setScrollOffset(offset);
               }
            } else if (this.scrollOffset + this.viewWidth < offset + child.getHeight()) {
               int excess = offset + child.getHeight() - (this.scrollOffset + this.viewWidth);
               if (canScroll && excess > this.flingThreshold) {
                  this.setScrollOffset(this.scrollOffset + this.flingThreshold);
                  result = false;
               } else {
                  this.setScrollOffset(offset + child.getHeight() - this.viewWidth);
               }
            }

            return result;
         }
      }
   }

   public final Component addChild(Component child) {
      this.insertChild(child, this.getChildCount(), !this.ready);
      return this;
   }

   private void updateScrollbar() {
      if (this.contentHeight != 0) {
         this.scrollbarDirty = true;
         Insets insets = this.getInsets();
         this.scrollbarContainer.place(this.width - insets.right - this.scrollbarWidth - 1, insets.top + MathUtil.toInt(MathUtil.mul(this.maxScroll, MathUtil.fromInt(this.scrollOffset))), this.scrollbarWidth, this.thumbLength);
      }
   }

   public final boolean handleEvent(byte event, int x, int y) {
      switch(event) {
      case 20:
         this.dragStartY = y;
         this.dragStartOffset = this.scrollOffset;
         return true;
      case 22:
         return this.setScrollOffset(this.dragStartOffset - (y - this.dragStartY << 1));
      default:
         this.scrollbarDirty = false;
         return true;
      }
   }

   protected final void paintChildren(Graphics g) {
      g.translate(0, -this.scrollOffset);
      int clipY = g.getClipY();
      int limit = clipY + g.getClipHeight() + 100;
      Component child = this.getFirstChild();

      while(child != null) {
         if (child.getY() + child.getHeight() < clipY) {
            child.releaseCache();
         } else {
            if (child.getY() >= limit) {
               child.releaseCache();
               break;
            }

            child.paint(g);
         }

         child = child.nextSibling;
      }

      g.translate(0, this.scrollOffset);
      if (this.scrollbarDirty && this.showScrollbar && this.contentHeight > this.viewWidth) {
         this.scrollbarContainer.paint(g);
      }

   }
}
