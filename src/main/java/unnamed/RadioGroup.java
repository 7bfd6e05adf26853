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
            RadioGroup group = this;
            if (wanted != null) {
                for (Component child = group.getFirstChild(); child != null; child = child.nextSibling) {
                    if ((child instanceof RadioButton)) {
                        RadioButton button = (RadioButton)child;
                        if (wanted.equals(button.getValueString())) {
                            group.setSelected(button, false);
                            return true;
                        }
                    }
                }
            }
            // No radio button with given value found - deselect all and 
            // note the value of an expected button (auto-select when added)
            group.setSelected((RadioButton)null, false);
            group.pendingValue = wanted;
            return true;
        }

        if ("onchange".equals(property)) { // Message sent when selection changes
            String message = value;
            RadioGroup group = this;
            group.onChange = message;
            return true;
        }
       
        return super.setAttribute(property, value);
    }
    
    /**
     * Returns the value or the selected radio button of this group.
     */
    public final Object getAttribute(String property) {
        if ("value".equals(property)) { // Which button is currently checked  
            Object value = this.getValue();
            return value;
        }
        if ("selectedradiobutton".equals(property)) { // The selected radio button
            RadioGroup group = this;
            return group.selectedButton;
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
        RadioButton param = radio;
        RadioGroup group = this;
        if (param == null || param.parent == group) {
            group.pendingValue = null; // Override a yet unused pending value
            if (group.selectedButton != param) { // Don't re-select/de-select
                if (group.selectedButton != null) { // Do we need to deselect the old button?
                    group.selectedButton.setCheckedInternal(false, false);
                }
                group.selectedButton = param;
                if (param != null) { // Do we need to select the param button?
                    param.setCheckedInternal(true, false);
                }

                // Send the onchange message if requested
                if (shouldNotify && group.onChange != null) {
                    MessageSender.sendMessage(MessageSender.createMessage(group.onChange, group));
                }
            }
        }
    }

    public final Component addChild(Component child) {
        super.addChild(child);
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton)child;
            RadioGroup group = this;
            group.autoSelect(button); // Handle selected/value property after adding
        }
        return this;
    }

    /** Clears the selection and any pending value. */
    public final void clearChildren()
    {
        this.selectedButton = null;
        this.pendingValue = null;
        super.clearChildren();
    }

    /**
     * Selects the given button if it is a child of this radio group and it
     * is either marked as selected or its value is the one previously set.
     */
    protected final void autoSelect(RadioButton button) {
        RadioButton radioButton = button;
        RadioGroup group = this;
        if (radioButton != null && radioButton.parent == group && (radioButton.isSelected() || group.pendingValue != null && group.pendingValue.equals(radioButton.getValueString()))) {
            group.setSelected(radioButton, false);
        }
    }

    protected final void onChildRemoved(Component child)
    {
        if (child == this.selectedButton) {
            this.setSelected((RadioButton) null, false);
        }
        super.onChildRemoved(child);
    }

}
