package unnamed;

import vn.talribex.cmui.core.MessageSender;

/**
 * A logical group of radio buttons. Only one radio button in a group may
 * be selected.
 */
public final class RadioGroup
extends ItemList {
    /** Message sent when the selection changes, set by the "onchange" attribute. */
    private String onChange;
    /** @see #autoSelect(RadioButton) */
    private String pendingValue;
    
    /** The radio button currently selected, null if none. */
    private RadioButton selectedButton = null;

    public RadioGroup() {
        this("radiogroup");
    }

    private RadioGroup(String name) {
        super(name);
    }
    
    public final boolean setAttribute(String property, String value) {
        if ("value".equals(property)) { // What button should be selected
            // find and select radio button that has this value
            String wanted = value;
            // A null value deselects all and leaves nothing pending. Otherwise the first button
            // whose value is equal is selected, without sending onchange.
            if (wanted != null) {
                for (Component child = getFirstChild(); child != null; child = child.nextSibling) {
                    if ((child instanceof RadioButton)) {
                        RadioButton button = (RadioButton)child;
                        if (wanted.equals(button.getValueString())) {
                            setSelected(button, false);
                            return true;
                        }
                    }
                }
            }
            // No radio button with given value found - deselect all and 
            // note the value of an expected button (auto-select when added)
            setSelected(null, false);
            // Must follow setSelected, which clears pendingValue. A button with this value added
            // later is then selected by autoSelect.
            this.pendingValue = wanted;
            return true;
        }

        if ("onchange".equals(property)) { // Message sent when selection changes
            this.onChange = value;
            return true;
        }
       
        return super.setAttribute(property, value);
    }
    
    /**
     * Returns the value or the selected radio button of this group.
     */
    public final Object getAttribute(String property) {
        if ("value".equals(property)) { // Which button is currently checked  
            return this.getValue();
        }
        if ("selectedradiobutton".equals(property)) { // The selected radio button
            return this.selectedButton;
        }
        return super.getAttribute(property);
    }  
    /** 
     * Get value of currently checked radio button 
     * @return Value of selected {@link RadioButton} or null if none selected 
     */
    public final String getValue() {
        RadioButton selected = this.selectedButton;
        if (selected != null) {
            return selected.getValueString();
        } else {
            return null;
        }
    }
 
    public final String getText() {
        return getValue();
    }

    /** 
     * Selects the given radio button of this group, or clears the selection
     * if <code>radio</code> is null.
     */
    public final void setSelected(RadioButton radio, boolean shouldNotify) {
        // A button belonging to another parent is ignored, and the pending value is kept.
        // Selecting the current button again sends no message.
        if (radio == null || radio.parent == this) {
            this.pendingValue = null; // Override a yet unused pending value
            if (this.selectedButton != radio) { // Don't re-select/de-select
                if (this.selectedButton != null) { // Do we need to deselect the old button?
                    this.selectedButton.setCheckedInternal(false, false);
                }
                this.selectedButton = radio;
                if (radio != null) { // Do we need to select the given button?
                    radio.setCheckedInternal(true, false);
                }

                // Send the onchange message if requested
                if (shouldNotify && this.onChange != null) {
                    MessageSender.sendMessage(MessageSender.createMessage(this.onChange, this));
                }
            }
        }
    }

    public final Component addChild(Component child) {
        // The child is added first so that button.parent == this holds in autoSelect. Returns the
        // group, not the child.
        super.addChild(child);
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton)child;
            autoSelect(button); // Handle selected/value property after adding
        }
        return this;
    }

    /** Clears the selection and any pending value. */
    public final void clearChildren()
    {
        // The selection is dropped without unchecking the button or sending onchange.
        this.selectedButton = null;
        this.pendingValue = null;
        super.clearChildren();
    }

    /**
     * Selects the given button if it is a child of this radio group and it
     * is either marked as selected or its value is the one previously set.
     */
    protected final void autoSelect(RadioButton button) {
        // A button added already marked selected replaces the current selection.
        if (button != null && button.parent == this && (button.isSelected() || this.pendingValue != null && this.pendingValue.equals(button.getValueString()))) {
            setSelected(button, false);
        }
    }

    protected final void onChildRemoved(Component child)
    {
        // Removing the selected button clears the selection without sending onchange.
        if (child == this.selectedButton) {
            this.setSelected(null, false);
        }
        super.onChildRemoved(child);
    }

}
