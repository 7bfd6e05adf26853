/*
 * Places each visible child at its layout-param offset and size, or at the padded origin with its
 * preferred size. One pass does both jobs: when measuring it fills the result box, and when laying
 * out it sets the children's bounds.
 */
package unnamed;

/**
 * The default layout manager places children at their own positions
 * and sizes, optionally aligned inside the padded area.
 */
public final class ContainerLayout implements LayoutManager {

	public static final ContainerLayout INSTANCE = new ContainerLayout();

	private ContainerLayout() {
		// singleton
	}

	public final void computeSize(Component comp, int hint, int vhint, LayoutBox size) {
		layoutChildren(comp, false, hint, vhint, size);
	}

	public final void layout(Component comp) {
		layoutChildren(comp, true, comp.getWidth(), comp.getHeight(), null);
	}

	private static void layoutChildren(Component comp, boolean relayout, int hint, int vhint, LayoutBox size) {
		Padding pad = comp.getPadding();
		LayoutBox min = comp.getMinSize();
		int w = hint - pad.left - pad.right;
		// Available height comes from the component's current height, not from vhint, in both
		// modes.
		int h = comp.getHeight() - pad.top - pad.bottom;
		int mw = 0, mh = 0;
		for (Component c=comp.getFirstChild() ; c!=null ; c=c.nextSibling) {
			if (!c.isVisible()) {
				continue;	// ignore hidden
			}
			// get alignment if available
			int cx = 0, cy = 0, cw, ch, ox = 0, oy = 0;
			LayoutBox csize = null;
			Alignment a = null;
			Selectable lp = c.getLayoutParams();
			if (lp instanceof LayoutParams) {
				LayoutParams lp2 = (LayoutParams) lp;
				a = lp2.alignment;
				cx = ox = lp2.x;
				cy = oy = lp2.y;
				// A width above ONE is absolute pixels, a negative width asks for the preferred
				// size, and any other width scales the inner width w. Heights follow the same rule
				// against h.
				if (lp2.width > FixedPoint.ONE) {
					cw = FixedPoint.toInt(lp2.width);
				} else if (lp2.width < 0) {
					csize = c.getPreferredSize(w, vhint);
					cw = csize.width;
				} else {
					cw = FixedPoint.toInt(FixedPoint.mul(FixedPoint.fromInt(w), lp2.width));
				}
				if (lp2.height > FixedPoint.ONE) {
					ch = FixedPoint.toInt(lp2.height);
				} else if (lp2.height < 0) {
					if (csize==null) csize = c.getPreferredSize(cw, vhint);
					ch = csize.height;
				} else {
					ch = FixedPoint.toInt(FixedPoint.mul(FixedPoint.fromInt(h), lp2.height));
				}
				// Alignment shifts the child within the inner area. With w=200 and cw=50, right
				// alignment adds 150 to cx and centering adds 75.
				if (a!=null) {
					if (a.isRight()) {
						cx += w - cw;
					} else if (a.isCenterH()) {
						cx += (w - cw) / 2;
					}
					if (a.isBottom()) {
						cy += h - ch;
					} else if (a.isCenterV()) {
						cy += (h - ch) / 2;
					}
				}
			} else {
				csize = c.getPreferredSize(w, vhint);
				cw = csize.width;
				ch = csize.height;
			}
			if (relayout) {
				c.setBounds(pad.left + cx, pad.top + cy, cw, ch);
			}
			// Extents use the unaligned offsets ox and oy, so alignment never enlarges the
			// measured size.
			mw = Math.max(mw, ox + cw);
			mh = Math.max(mh, oy + ch);
		}
		if (!relayout) {
			// The result is padding plus the larger of the minimum and the content extent, for
			// example 4+120+4=128.
			size.width = pad.left + Math.max(min.width, mw) + pad.right;
			size.height = pad.top + Math.max(min.height, mh) + pad.bottom;
		}
	}
}
