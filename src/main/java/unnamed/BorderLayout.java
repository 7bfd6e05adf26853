/*
 * Places up to five visible children of a container in top, bottom, left, right and center
 * regions, and also reports the size that arrangement needs. computeSize and layout run the same
 * pass. The pass sorts the children into regions, works out the gaps between occupied regions and
 * asks each region for its preferred size. It then either writes a total size or sets each child's
 * bounds. The instance holds no state, so the one shared object serves every container.
 */
package unnamed;

public final class BorderLayout implements LayoutManager {
	public static final BorderLayout INSTANCE = new BorderLayout();
	private BorderLayout() {
	}
	
	/**
	 * Measuring only: the result goes into size and no child is moved.
	 */
	public final void computeSize(final Component c, final int maxWidth, final int maxHeight, final LayoutBox size) {
		layoutChildren(c, false, maxWidth, maxHeight, size);
	}
	
	public final void layout(Component c) {
		layoutChildren(c, true, c.getWidth(), c.getHeight(), null);
	}
	
	private static void layoutChildren(final Component c, final boolean setPos, int maxWidth, final int maxHeight,
			final LayoutBox size) {
		final Padding insets = c.getPadding();
		final LayoutBox box = c.getMinSize();
		final Gap gap = c.getGap();
		maxWidth -= insets.left + insets.right;
		final int innerHeight = c.getHeight() - insets.top - insets.bottom;
		int top = 0;
		int left = 0;
		int right = 0;
		int bottom = 0;
		int center = 0;
		int x = 0;
		Component topComp = null;
		Component leftComp = null;
		Component rightComp = null;
		Component bottomComp = null;
		Component centerComp = null;
		// A later child with the same region code replaces an earlier one. A child without Align
		// data fills the center only while the center is still empty, but a later Align child with
		// a center code still replaces it.
		for (Component m = c.getFirstChild(); m != null; m = m.nextSibling) {
			if (m.isVisible()) {
				Selectable info = m.getLayoutParams();
				if (info instanceof Align) {
					// layout-data codes: 1 top, 2 right, 3 left, 4 bottom, anything else center
					switch (((Align) info).code) {
						case 1:
							topComp = m;
							break;
						case 2:
							rightComp = m;
							break;
						case 3:
							leftComp = m;
							break;
						case 4:
							bottomComp = m;
							break;
						default:
							centerComp = m;
					}
				} else if (centerComp == null) {
					centerComp = m;
				}
			}
		}
		// hGapsides is the vertical gap under top and vGapsides the one above bottom, and both are
		// gap.y. With only top and bottom present, the single gap between them is counted once, in
		// hGapsides.
		int hGapsides = (topComp != null) && ((leftComp != null) || (centerComp != null) || (rightComp != null) || (bottomComp != null)) ? gap.y
				: 0;
		int vGapsides = (bottomComp != null) && ((leftComp != null) || (centerComp != null) || (rightComp != null)) ? gap.y
				: 0;
		// Horizontal gaps follow the same rule. With gap.x = 4 and left, center and right all
		// present, hGap is 8; left and right alone also give 8.
		int leftGap = (leftComp != null) && ((centerComp != null) || (rightComp != null)) ? gap.x : 0;
		int hGap = leftGap + ((rightComp != null) && ((centerComp != null) || (leftComp != null)) ? gap.x : 0);
		int vGap = hGapsides + vGapsides;
		if (topComp != null) {
			LayoutBox prefSize = topComp.getPreferredSize(maxWidth, maxHeight);
			x = prefSize.width;
			top = prefSize.height;
		}
		// Each side region is measured against the width earlier regions left over, so left is
		// measured before right and center gets what remains. x ends up as the widest of top,
		// bottom and the middle row.
		if (leftComp != null) {
			LayoutBox prefSize = leftComp.getPreferredSize(maxWidth - hGap, maxHeight);
			left = prefSize.width;
			center = prefSize.height;
		}
		if (rightComp != null) {
			LayoutBox prefSize = rightComp.getPreferredSize(maxWidth - left - hGap, maxHeight);
			right = prefSize.width;
			center = Math.max(center, prefSize.height);
		}
		if (bottomComp != null) {
			LayoutBox prefSize = bottomComp.getPreferredSize(maxWidth, maxHeight);
			x = Math.max(x, prefSize.width);
			bottom = prefSize.height;
		}
		if (centerComp != null) {
			LayoutBox prefSize = centerComp.getPreferredSize(maxWidth - left - right - hGap, maxHeight);
			x = Math.max(x, left + prefSize.width + right + hGap);
			center = Math.max(center, prefSize.height);
		}
		// The reported size is padding plus the larger of the minimum size and the content. For
		// example, top 20, middle row 50, bottom 10 and gap.y 2 give a height of 84 plus padding.
		if (!setPos) {
			size.width = insets.left + Math.max(box.width, Math.max(x, left + right + hGap)) + insets.right;
			size.height = insets.top + Math.max(box.height, top + center + bottom + vGap) + insets.bottom;
			return;
		}
		// The middle row takes the leftover space. With innerHeight 100, top 20, bottom 10 and
		// gap.y 2, mainHeight is 66 and the row starts 22 below the inner top.
		int mainHeight = innerHeight - top - bottom - vGap;
		int mainWidth = maxWidth - left - right - hGap;
		if (centerComp != null) {
			centerComp.setBounds(insets.left + left + leftGap, insets.top + top + hGapsides, mainWidth, mainHeight);
		}
		if (topComp != null) {
			topComp.setBounds(insets.left, insets.top, maxWidth, top);
		}
		if (leftComp != null) {
			leftComp.setBounds(insets.left, insets.top + top + hGapsides, left, mainHeight);
		}
		if (rightComp != null) {
			// Right and bottom are pinned to the far edges, so leftover space goes to the center
			// instead of opening a hole at the edge.
			rightComp.setBounds(insets.left + maxWidth - right, insets.top + top + hGapsides, right, mainHeight);
		}
		if (bottomComp != null) {
			bottomComp.setBounds(insets.left, insets.top + innerHeight - bottom, maxWidth, bottom);
		}
	}
}
