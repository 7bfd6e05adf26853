package unnamed;

final class FixedBox extends FocusableItem {

	FixedBox(ScrollPane sp) {
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.y = y;
	}

	public final LayoutManager getLayoutManager()
	{
		return null;
	}
}
