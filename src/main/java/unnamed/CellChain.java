/*
 * Chains LayoutBox items into a singly linked list through their next fields.
 */
package unnamed;

final class CellChain {
	public CellChain next;
	public LayoutBox first;
	private LayoutBox last;
	public int x;
	public int y;
	CellChain(FlowLayout layout) {
	}
	public final void append(LayoutBox b) {
		// Cleared so that the appended box always ends the chain.
		b.next = null;
		if (first != null) {
			last.next = b;
			last = b;
		} else {
			last = b;
			first = b;
		}
	}
}
