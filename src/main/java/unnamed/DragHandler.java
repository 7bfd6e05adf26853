/*
 * Forwards pointer events to its child, always at the coordinates of the last type 20 event.
 */
package unnamed;

final class DragHandler extends Container {

	private int dragY;
	private int dragX;

	DragHandler(TextKeyboard keyboard, Component newChild, boolean flag) {
		super(newChild, false);
	}

	public final boolean handlePointer(byte type, int x, int y) {
		switch (type) {
		case 20:
			dragX = x;
			dragY = y;
		// Type 20 falls through after storing its coordinates.
		case 21:
		case 23:
			return super.handlePointer(type, dragX, dragY);
		}
		return false;
	}
}
