package unnamed;

public final class CellSpan {
	public int x;
	public int y;
	public CellSpan() {
	}
	public CellSpan(final int x, final int y) {
		super();
		this.x = x;
		this.y = y;
	}
}
