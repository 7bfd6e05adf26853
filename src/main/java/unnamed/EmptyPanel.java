/*
 * A focusable item that ignores its scroll pane, has no layout and paints nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class EmptyPanel extends FocusableItem {

	EmptyPanel(ScrollPane sp) {
	}

	public final LayoutManager getLayout() {
		return null;
	}

	protected final void paint(Graphics g) {
	}
}
