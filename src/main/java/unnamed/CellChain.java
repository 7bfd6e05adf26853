package unnamed;

final class CellChain {
	public CellChain next;
	public LayoutBox first;
	private LayoutBox last;
	public int x;
	public int y;
	CellChain(CellLayout layout) {
	}
	public final void append(LayoutBox b) {
		if (first != null) {
			last.next = b;
			last = b;
		} else {
			last = b;
			first = b;
		}
	}
}
