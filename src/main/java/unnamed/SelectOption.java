/*
 * Option entry for a select control that holds a value, a text child and a selected flag, and
 * notifies the popup's owner when chosen or attached.
 */
package unnamed;

public final class SelectOption extends ActionComponent {

    public SelectOption() {
        super("option");
    }

    /**
     * Handles value, text and selected itself and returns true; any other name goes to the
     * superclass, whose result is returned.
     */
    public final boolean setAttribute(String name, String value) {
        if ("value".equals(name)) {
            this.value = value;
            return true;
        }
        if ("text".equals(name)) {
            // Each text attribute adds another Ticker child rather than replacing an earlier one.
            addChild(new Ticker().setText(value));
            return true;
        }
        if ("selected".equals(name)) {
            selected = Tokenizer.isTrue(value);
            return true;
        } else {
            return super.setAttribute(name, value);
        }
    }

    public final String getText() {
        // Walks the children in order and returns the first TextItem's text, or null if there is
        // none.
        for (Component component = firstChild; component != null; component = component.nextSibling) {
            if (component instanceof TextItem) {
                return ((TextItem) component).getText();
            }
        }

        return null;
    }

    public final String getValue() {
        return value;
    }

    public final boolean fireAction() {
        // Only when the grandparent is a SelectPopup is the popup hidden and its owner told;
        // otherwise just the superclass action runs.
        if (parent.parent instanceof SelectPopup) {
            SelectPopup popup = (SelectPopup) parent.parent;
            popup.hidePopup();
            popup.getOwner().setSelectedItem(this, false);
        }
        super.fireAction();
        return true;
    }

    protected final void onAttach(Component child) {
        // This checks the attached child's parent, not this option's own parent.
        if (child.parent instanceof SelectPopup && selected) {
            SelectPopup popup = (SelectPopup) child.parent;
            popup.getOwner().setSelectedItem(this, true);
        }
        super.onAttach(child);
    }
    private String value;
    private boolean selected;
}
