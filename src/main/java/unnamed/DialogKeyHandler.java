package unnamed;

/**
 * Handles key and pointer events for a popup menu.
 */
final class DialogKeyHandler extends Container {

	private final MenuPopup owner;

	DialogKeyHandler(MenuPopup owner, Component content, boolean dialogStyle, Menu owningMenu) {
		super(content, true);
		this.owner = owner;
	}

	/**
	 * Key -2 closes the popup. Key -5 fires the nearest Menu, searching forward from the focused
	 * component, then backward.
	 */
	public final boolean handleKey(byte type, int key) {
		switch (type) {
		case 10:
			switch (key) {
			case -2:
				closeOwner();
				return true;
			case -5:
				// trigger the first menu from the focused component onwards
				Component n;
				for (n=this.focused ; n!=null ; n=n.nextSibling) {
					if (n instanceof Menu) {
						setFocus(n);
						((Menu) n).fireAction();
						return true;
					}
				}
				// else the first menu going backwards from the focused component
				for (n=this.focused ; n!=null ; n=n.prevSibling) {
					if (n instanceof Menu) {
						setFocus(n);
						((Menu) n).fireAction();
						break;
					}
				}
				return true;
			}
		}

		if (!super.handleKey(type, key)) {
			return super.handleSpecialKey(type, key);
		}
		return true;
	}

	public final boolean handlePointer(byte type, int x, int y) {
		boolean consumed = super.handlePointer(type, x, y);
		// A type 21 event that no child consumed closes the popup and counts as consumed.
		if (type==21 && !consumed) {
			closeOwner();
			return true;
		}
		return consumed;
	}

	private void closeOwner() {
		// The root must be a MenuPopup or this cast throws, even when the owner branch is taken.
		MenuPopup popup = (MenuPopup) this.root;
		// Closes the owning menu unless it sits inside another MenuPopup; otherwise only this
		// popup closes.
		if (owner.getOwner()!=null && !( (owner.getOwner().parent) instanceof MenuPopup)) {
			owner.getOwner().close();
		} else {
			popup.close();
		}
	}
}
