package unnamed;

public final class Arranger implements LayoutManager {
   public static final Arranger DEFAULT = new Arranger();
   private int columns;
   private int rows;

   public Arranger() {
      this(1, 1);
   }

   public Arranger(int columns, int rows) {
      this.columns = columns;
      this.rows = rows;
   }

   public final void computeSize(Component container, int width, int height, LayoutBox result) {
      this.doArrange(container, false, width, height, result);
   }

   public final void layout(Component container) {
      this.doArrange(container, true, container.getWidth(), container.getHeight(), null);
   }

   // places children in a grid when fill is set, otherwise measures the preferred size into result
   private void doArrange(Component container, boolean fill, int width, int height, LayoutBox result) {
      Padding insets = container.getPadding();
      LayoutBox minimum = container.getMinSize();
      Gap spacing;
      int gapsX = (spacing = container.getGap()).x * (this.columns - 1);
      int gapsY = spacing.y * (this.rows - 1);
      int innerWidth = width - insets.left - insets.right;
      int innerHeight = container.getHeight() - insets.top - insets.bottom;
      int cellWidth = (innerWidth - gapsX) / this.columns;
      int cellHeight = (innerHeight - gapsY) / this.rows;
      int column = 0;
      int row = 0;
      int maxWidth = 0;
      int maxHeight = 0;

      for(Component child = container.getFirstChild(); child != null; child = child.nextSibling) {
         if (child.isVisible()) {
            if (fill) {
               child.setBounds(insets.left + column * (cellWidth + spacing.x), insets.top + row * (cellHeight + spacing.y), cellWidth, cellHeight);
            } else {
               LayoutBox preferred = child.getPreferredSize(innerWidth, height - insets.top - insets.bottom);
               maxWidth = Math.max(maxWidth, preferred.width);
               maxHeight = Math.max(maxHeight, preferred.height);
            }

            ++column;
            if (column >= this.columns) {
               column = 0;
               ++row;
               if (row >= this.rows) {
                  break;
               }
            }
         }
      }

      if (!fill) {
         result.width = insets.left + Math.max(minimum.width, maxWidth * this.columns + gapsX) + insets.right;
         result.height = insets.top + Math.max(minimum.height, maxHeight * this.rows + gapsY) + insets.bottom;
      }

   }
}
