package unnamed;

/**
 * The popup holding the items of a {@link Menu}.
 */
public final class MenuPopup extends Component {

	private static final Selectable DEFAULT_DATA = new LayoutParams(Alignment.LEFT_BOTTOM);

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
			return DEFAULT_DATA;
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
