package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollPane extends Component {
   private final Component scrollbarContainer;
   private boolean ready = false;
   private FocusableItem firstMarker = null;
   private FocusableItem lastMarker = null;
   private int scrollbarWidth;
   private int thumbLength;
   private boolean scrollbarVisible;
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
   private final BoxLayout layoutManager = new BoxLayout(false, Alignment.NORMAL);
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
      this.firstMarker = new EmptyPanel(this);
      this.lastMarker = new FixedBox(this);
      super.addChild(this.firstMarker);
      super.addChild(this.lastMarker);
      this.scrollbarContainer = new Component("scrollbarbar");
      this.scrollbarVisible = false;
   }

   protected final void layoutContent() {
      Padding insets = this.getPadding();
      this.viewWidth = this.getWidth() - insets.left - insets.right;
      this.viewHeight = this.getHeight() - insets.top - insets.bottom;
      LayoutBox preferred = this.getPreferredSize(this.getWidth(), this.getHeight());
      this.contentHeight = preferred.height - insets.top - insets.bottom;
      super.layoutContent();
      this.maxContentHeight = Math.max(this.maxContentHeight, this.contentHeight);
      this.scrollbarWidth = Math.max(2, this.scrollbarContainer.getMinSize().width);
      // fixed-point ratio of visible area to content, capped at one
      this.maxScroll = Math.min(FixedPoint.ONE, FixedPoint.div(this.viewHeight, this.contentHeight));
      this.thumbLength = FixedPoint.toInt(FixedPoint.mul(this.maxScroll, FixedPoint.fromInt(this.viewHeight)));
      this.updateScrollbar();
   }

   protected final void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y, w, h);
   }

   public final Component findChildAt(int x, int y) {
      if (!this.isVisible() || x < this.x || y < this.y || x >= this.x + this.width || y >= this.y + this.height) {
         return null;
      }
      for(Component child = this.getFirstChild(); child != null; child = child.nextSibling) {
         Component found = child.findChildAt(x - this.x, y - this.y + this.scrollOffset);
         if (found != null) {
            return found;
         }
      }
      return this;
   }

   public final Alignment getOverflowMode() {
      return Alignment.SCROLL;
   }

   public final LayoutManager getLayout() {
      return this.layoutManager;
   }

   public final boolean setAttribute(String name, String value) {
      if ("showscrollbar".equals(name)) {
         this.showScrollbar = Tokenizer.isTrue(value);
         return true;
      } else {
         if ("autoontop".equals(name)) {
            Tokenizer.isTrue(value);
            return true;
         } else {
            return super.setAttribute(name, value);
         }
      }
   }

   public final Component findChild(String name) {
      return "scrollpanecontainer".equals(name) ? null : super.findChild(name);
   }

   public final int getScrollOffset() {
      return this.scrollOffset;
   }

   public final void clearVisible(boolean flag) {
      this.scrollbarVisible = false;
   }

   public final boolean isScrollbarChild(Component child) {
      return child != this.firstMarker && child != this.lastMarker ? false : true;
   }

   public final void releaseResources() {
      if (this.ready) {
         for(Component sibling = this.firstMarker.nextSibling; sibling != null && sibling != this.lastMarker; sibling = sibling.nextSibling) {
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
      this.scrollOffset = Math.max(0, Math.min(this.contentHeight - this.viewHeight, offset));
      if (previous != this.scrollOffset) {
         this.updateScrollbar();
         this.repaint(false);
         return true;
      } else {
         return false;
      }
   }

   public final boolean isChildVisible(Component child) {
      if (child == null) {
         return false;
      } else {
         int offset = child.getY() - this.getPadding().top;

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
         } else if (offset >= this.scrollOffset + this.viewHeight) {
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
         boolean canScroll = animate & this.viewHeight > 0;
         int offset = child.getY() - this.getPadding().top;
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
            } else if (this.scrollOffset + this.viewHeight < offset + child.getHeight()) {
               int excess = offset + child.getHeight() - (this.scrollOffset + this.viewHeight);
               if (canScroll && excess > this.flingThreshold) {
                  this.setScrollOffset(this.scrollOffset + this.flingThreshold);
                  result = false;
               } else {
                  this.setScrollOffset(offset + child.getHeight() - this.viewHeight);
               }
            }

            return result;
         }
      }
   }

   public final Component addChild(Component child) {
      this.insertChild(child, this.lastMarker.prevSibling, !this.ready);
      return this;
   }

   private void updateScrollbar() {
      if (this.contentHeight != 0) {
         this.scrollbarVisible = true;
         Padding insets = this.getPadding();
         this.scrollbarContainer.setBounds(this.width - insets.right - this.scrollbarWidth - 1, insets.top + FixedPoint.toInt(FixedPoint.mul(this.maxScroll, FixedPoint.fromInt(this.scrollOffset))), this.scrollbarWidth, this.thumbLength);
      }
   }

   public final boolean handlePointer(byte event, int x, int y) {
      switch(event) {
      case 20:
         this.dragStartY = y;
         this.dragStartOffset = this.scrollOffset;
         return true;
      case 22:
         return this.setScrollOffset(this.dragStartOffset - (y - this.dragStartY << 1));
      default:
         this.scrollbarVisible = false;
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
            child.releaseResources();
         } else {
            if (child.getY() >= limit) {
               child.releaseResources();
               break;
            }

            child.paint(g);
         }

         child = child.nextSibling;
      }

      g.translate(0, this.scrollOffset);
      if (this.scrollbarVisible && this.showScrollbar && this.contentHeight > this.viewHeight) {
         this.scrollbarContainer.paint(g);
      }

   }
}
