/*
 * A focusable item with no layout whose bounds setter stores only the y coordinate.
 */
package unnamed;

final class FixedBox extends FocusableItem {

	FixedBox(ScrollPane sp) {
	}

	protected final void setBounds(int x, int y, int width, int height) {
		this.y = y;
	}

	public final LayoutManager getLayout()
	{
		return null;
	}
}
