package unnamed;

import javax.microedition.lcdui.Graphics;

final class EmptyPanel extends FocusableItem {

	EmptyPanel(ScrollPane sp) {
	}

	public final LayoutManager getLayoutManager() {
		return null;
	}

	public final void paint(Graphics g) {
	}
}
