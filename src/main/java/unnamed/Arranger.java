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

   public final void arrange(Component container, int width, int height, Dimension result) {
      this.doArrange(container, false, width, height, result);
   }

   public final void arrangeFill(Component container) {
      this.doArrange(container, true, container.getWidth(), container.getHeight(), null);
   }

   // places children in a grid when fill is set, otherwise measures the preferred size into result
   private void doArrange(Component container, boolean fill, int width, int height, Dimension result) {
      Insets insets = container.getInsets();
      Dimension minimum = container.getMinimumSize();
      Spacing spacing;
      int gapsX = (spacing = container.getSpacing()).horizontal * (this.columns - 1);
      int gapsY = spacing.vertical * (this.rows - 1);
      int innerWidth = width - insets.left - insets.right;
      int innerHeight = container.getHeight() - insets.top - insets.bottom;
      int cellWidth = (innerWidth - gapsX) / this.columns;
      int cellHeight = (innerHeight - gapsY) / this.rows;
      int column = 0;
      int row = 0;
      int maxWidth = 0;
      int maxHeight = 0;

      for(Component child = container.getFirstChild(); child != null; child = child.nextSibling) {
         if (child.isLayoutable()) {
            if (fill) {
               child.place(insets.left + column * (cellWidth + spacing.horizontal), insets.top + row * (cellHeight + spacing.vertical), cellWidth, cellHeight);
            } else {
               Dimension preferred = child.getPreferredSize(innerWidth, height);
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
