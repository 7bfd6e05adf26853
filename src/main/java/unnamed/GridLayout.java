/*
 * Lays out a component's visible children on a grid, placing each in the next free cell of the
 * current row, where a child tagged "break" starts a new row and cells spanning several rows keep
 * their columns blocked below. doLayout places cells and links their preferred-size boxes through
 * next, computeTracks fills column and row weights and then sizes, and sumTrackSizes adds up track
 * runs with gaps. One pass either reports a preferred size or sets each child's bounds.
 */
package unnamed;

public final class GridLayout implements LayoutManager {

    public static final GridLayout INSTANCE = new GridLayout();

    private GridLayout() {
    }

    public final void computeSize(Component container, int availableWidth, int availableHeight, LayoutBox result) {
        doLayout(container, false, availableWidth, result);
    }

    public final void layout(Component container) {
        doLayout(container, true, container.getWidth(), null);
    }

    private static void doLayout(Component item, boolean selfLayout, int availableWidth, LayoutBox result) {
        Alignment align = item.getAlign();
        Padding padding = item.getPadding();
        LayoutBox minSize = item.getMinSize();
        Gap gap = item.getGap();

        int availWidth = availableWidth - padding.left - padding.right;
        int availHeight = item.getHeight() - padding.top - padding.bottom;

        // for each column, the row below the lowest cell spanning several rows
        int[] rowsEndIdx = null;
        int x = 0, y = 0;
        int numCols = 0, numRows = 0;

        LayoutBox firstItem = null;
        LayoutBox currentItem = null;

        for (Component child = item.getFirstChild(); child != null; child = child.nextSibling) {
            if (!child.isVisible()) {
                continue;
            }

            // A break only advances the row when the current row already has a cell, so a break at
            // the start or a second break in a row adds no empty row.
            if ("break".equals(child.getTagName())) {
                if (x != 0) {
                    x = 0;
                    y++;
                }
                continue;
            }

            LayoutBox box = child.getPreferredSize(availWidth, availHeight);
            if (firstItem == null) {
                firstItem = currentItem = box;
            } else {
                currentItem = currentItem.next = box;
            }

            CellSpan size = child.getCellSpan();
            int sizeX = size.x;
            int sizeY = size.y;

            // skip columns still occupied by cells from rows above
            if (rowsEndIdx != null) {
                // Scans the columns this cell would cover; on meeting one still held by a cell
                // above, x jumps past it and the scan restarts, e.g. a two-wide cell at x 0 with
                // column 1 held moves to x 2 and checks columns 2 and 3.
                int k = 0;
                while (k < sizeX) {
                    if (x + k < rowsEndIdx.length && rowsEndIdx[x + k] > y) {
                        x += k + 1;
                        k = -1;
                    }
                    k++;
                }
            }

            box.left = x;
            box.top = y;
            numCols = Math.max(numCols, x + sizeX);
            numRows = Math.max(numRows, y + sizeY);

            // Only cells taller than one row are recorded; the array grows to numCols, which
            // already covers x + sizeX, so the writes below stay in range.
            if (sizeY > 1) {
                if (rowsEndIdx == null) {
                    rowsEndIdx = new int[numCols];
                } else if (rowsEndIdx.length < numCols) {
                    int[] newRowsEndIdx = new int[numCols];
                    System.arraycopy(rowsEndIdx, 0, newRowsEndIdx, 0, rowsEndIdx.length);
                    rowsEndIdx = newRowsEndIdx;
                }


                for (int k = 0; k < sizeX; k++) {
                    rowsEndIdx[x + k] = y + sizeY;
                }
            }

            x += sizeX;
        }
        if (currentItem != null) {
            // Preferred-size boxes are cached objects and can keep a next link from an earlier
            // pass; cutting it ends the list at this pass's last child.
            currentItem.next = null;
        }

        int[] colsWeight = new int[numCols];
        int[] rowsWeight = new int[numRows];

        // First pass with no weights collects each track's weight from the children's layout
        // params.
        computeTracks(firstItem, colsWeight, null, true, 0);
        computeTracks(firstItem, rowsWeight, null, false, 0);

        int[] colWidths = new int[numCols];
        int[] rowsHeight = new int[numRows];

        // Second pass: weighted tracks take their fraction of the space left after the gaps
        // between tracks.
        computeTracks(firstItem, colWidths, colsWeight, true, availWidth - gap.x * (numCols - 1));
        computeTracks(firstItem, rowsHeight, rowsWeight, false, availHeight - gap.y * (numRows - 1));

        int prefWidth = sumTrackSizes(colWidths, 0, numCols, gap.x);
        int prefHeight = sumTrackSizes(rowsHeight, 0, numRows, gap.y);

        if (!selfLayout) {
            result.width = padding.left + Math.max(minSize.width, prefWidth) + padding.right;
            result.height = padding.top + Math.max(minSize.height, prefHeight) + padding.bottom;
        } else {
            int originX = 0, originY = 0;
            if (align != null) {
                originX = align.horizontalOffset(availWidth, prefWidth);
                originY = align.verticalOffset(availHeight, prefHeight);
            }

            originX += padding.left;
            originY += padding.top;

            LayoutBox currentBox = firstItem;
            for (; currentBox != null; currentBox = currentBox.next) {
                Component child = currentBox.item;
                CellSpan span = child.getCellSpan();
                // Offset is the run of earlier tracks plus one gap before this one; with widths 30
                // and 40 and gap 5, a cell in column 2 starts at 75 + 5 = 80.
                int childX = originX + sumTrackSizes(colWidths, 0, currentBox.left, gap.x) + (currentBox.left > 0 ? gap.x : 0);
                int childY = originY + sumTrackSizes(rowsHeight, 0, currentBox.top, gap.y) + (currentBox.top > 0 ? gap.y : 0);
                int childW = sumTrackSizes(colWidths, currentBox.left, span.x, gap.x);
                int childH = sumTrackSizes(rowsHeight, currentBox.top, span.y, gap.y);
                child.setBounds(childX, childY, childW, childH);
            }
        }

    }

    // fills the track sizes, handling cells in order of increasing span
    private static final void computeTracks(LayoutBox first, int[] items, int[] itemWeights, boolean widthTracks, int availableTotal) {
        // currentSpan steps through the distinct span values present, smallest first; each cell's
        // value lands only on its starting track, keeping the largest seen, and cells with a span
        // under 1 are never visited.
        int currentSpan = 1;

        while (true) {
            int nextItemSpan = 0;

            for (LayoutBox box = first; box != null; box = box.next) {
                Component item = box.item;
                CellSpan itemSpan = item.getCellSpan();
                int span = widthTracks ? itemSpan.x : itemSpan.y;
                if (span == currentSpan) {
                    int itemSize;
                    if (itemWeights != null) {
                        itemSize = widthTracks ? box.width : box.height;
                    } else {
                        // the weight: the cell's layout-data size as a fraction of the grid, none by default
                        Selectable data = item.getLayoutParams();
                        itemSize = data instanceof LayoutParams
                                ? Math.max(0, widthTracks ? ((LayoutParams) data).width : ((LayoutParams) data).height) : 0;
                    }

                    int itemIdx = widthTracks ? box.left : box.top;
                    if (itemWeights != null && itemWeights[itemIdx] != 0) {
                        // A non-zero weight replaces the measured size with weight times
                        // availableTotal in fixed-point arithmetic.
                        itemSize = FixedPoint.toInt(FixedPoint.mul(itemWeights[itemIdx], FixedPoint.fromInt(availableTotal)));
                    }

                    items[itemIdx] = Math.max(items[itemIdx], itemSize);
                } else if (span > currentSpan && (nextItemSpan == 0 || nextItemSpan > span)) {
                    // Keeps the smallest span above the current one as the next round; when none
                    // is left the loop ends.
                    nextItemSpan = span;
                }
            }

            currentSpan = nextItemSpan;
            if (nextItemSpan == 0) {
                break;
            }
        }
    }

    /**
     * Sums trackSpan sizes from startTrack plus a gap between each adjacent pair, e.g. {30, 40,
     * 50}, start 0, span 2, gap 5 gives 75; a span of 0 gives 0.
     */
    private static final int sumTrackSizes(int[] trackSizes, int startTrack, int trackSpan, int gap) {
        int totalSize = 0;
        for (int k = 0; k < trackSpan; k++) {
            totalSize += trackSizes[startTrack + k];
        }
        if (trackSpan > 1) {
            totalSize += gap * (trackSpan - 1);
        }
        return totalSize;
    }
}
