package unnamed;

/**
 * Scroll pane whose count is taken from the popup bounds.
 */
final class ValueProvider extends ScrollPane {
    /** The popup. */
    private final SelectPopup popup;

    /**
     * Creates a new provider for the given popup.
     */
    ValueProvider(SelectPopup popup, SelectField field) {
        this.popup = popup;
    }

    /**
     * Returns the popup height as an integer.
     */
    public final int getCount() {
        // The popup height is held in fixed point and is converted to an int for the count.
        return FixedPoint.toInt(popup.popupBounds.height);
    }
}
