package unnamed;

/**
 * Scroll pane whose count is taken from the popup bounds.
 */
final class ValueProvider extends ScrollPane {
    /** The popup. */
    private final SelectPopup form;

    /**
     * Creates a new provider for the given popup.
     */
    ValueProvider(SelectPopup form, SelectField field) {
        this.form = form;
    }

    /**
     * Returns the popup height as an integer.
     */
    public final int getCount() {
        return FixedPoint.toInt(form.popupBounds.height);
    }
}
