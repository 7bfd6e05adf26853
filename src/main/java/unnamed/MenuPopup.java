package unnamed;

/**
 * The popup holding the items of a {@link Menu}.
 */
public final class MenuPopup extends Component {

	private final LayoutParams data = new LayoutParams(Alignment.LEFT_BOTTOM);

	private final Menu owner;

	private final Container keyHandler;

	MenuPopup(Menu owner) {
		super("menupopup");
		this.owner = owner;
		keyHandler = new DialogKeyHandler(this, this, true, owner);
	}

	public final Menu getOwner() {
		return owner;
	}

	/**
	 * Removes the popup from the desktop if it is shown.
	 */
	public final void close() {
		if (parent != null) {
			onDetach();
		}
	}

	public final Container getKeyHandler() {
		return keyHandler;
	}

	protected final Object createAttribute(String name) {
		if ("layout".equals(name)) {
			return new BoxLayout(false, Alignment.FILL);
		} else if ("layout-data".equals(name)) {
			// just above the bar that holds the menu
			data.y = owner.parent != null ? -owner.parent.height : 0;
			return data;
		}
		return super.createAttribute(name);
	}

	protected final void onShow() {
		keyHandler.resetFocus();
	}

	protected final void onDismiss() {
		owner.onClose();
	}
}
