package unnamed;

/**
 * A radio button. The state can be set by <code>setSelected()</code>.
 * <p>
 *
 * A radio button whose parent is a RadioGroup is selected through
 * that group.
 */
public final class RadioButton extends CheckBox {
    private String value;

    /**
     * Constructs a radiobutton.
     */
    public RadioButton() {
        super("radiobutton");
    }

    /**
     * @see Component#setAttribute(String, String)
     */
    public final boolean setAttribute(String name, String val) {
        if ("value".equals(name)) {
            this.value = val;

            RadioGroup group;
            if ((group = getRadioGroup()) != null) {
                // Setting the value notifies the parent group.
                group.autoSelect(this);
            }

            return true;

        } else
            return super.setAttribute(name, val);
    }

    /**
     * @see Component#getAttribute(String)
     */
    public final Object getAttribute(String name) {
        if ("value".equals(name)) {
            return this.value;

        } else
            return super.getAttribute(name);
    }

    /**
     * Selects this radio button. If this radio button belongs
     * to a RadioGroup, the selection is done by that group.
     */
    public final void setSelected(boolean selected) {
        // With a group, the request always reaches the group as a selection; the argument is used
        // only when there is no group.
        setCheckedInternal(selected, true);
    }

    /**
     * Sets the selection, through the radio group if
     * <code>notifyGroup</code> is set and a group exists.
     */
    protected final void setCheckedInternal(boolean selected, boolean notifyGroup) {
        // When false, the state is set directly and the group is skipped.
        if (notifyGroup) {
            RadioGroup group;
            if ((group = getRadioGroup()) == null) {
                super.setSelected(selected);
            } else {
                group.setSelected(this, true);
            }
        } else {
            super.setSelected(selected);
        }
    }

    /**
     * Returns the value of this radio button.
     */
    public final String getValueString() {
        return value;
    }

    /**
     * Returns the radio group to which this radio button
     * belongs to.
     */
    private RadioGroup getRadioGroup() {
        // Only the direct parent counts as the group.
        return parent instanceof RadioGroup ? (RadioGroup) parent : null;
    }
}
