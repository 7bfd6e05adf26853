package unnamed;

import vn.talribex.cmui.core.MessageSender;

/**
 * An item that can fire an action.
 */
public class ActionComponent
extends FocusableItem {
    /** The message to send upon activation */
    private String actionCommand;
    
    /**
     * The name is passed unchanged to the superclass.
     */
    public ActionComponent(String name) {
        super(name);
    }
    public boolean setAttribute(String name, String value)
    {
        // An "onaction" attribute sets the message that fireAction sends. Every other attribute
        // goes to the superclass.
        if ("onaction".equals(name)) { // Action command
            this.actionCommand = value;
            return true;
        }

        return super.setAttribute(name, value);
    }

    /**
     * Sets the string to be send upon the firing of an action.
     *
     * @param action the action command
     */
    public final void setActionCommand(String action)
    {
        this.actionCommand = action;
    }

    /**
     * Only an event of type 10 with key code -8 fires the action. Every other key returns false,
     * so the container can still use it for navigation.
     */
    public boolean handleKey(byte type, int keyCode) {
        if (isEnabled()) {
            if (keyCode == -8 && type == 10) { // Action key
                return fireAction();
            }
        }
        return false;
    }
    
    /**
     * Always returns false, even after a message was sent. Container.handleKey therefore keeps
     * trying older handlers for the key and then navigation.
     */
    public final boolean onSoftKey(int keyCode)
    {
        if (isEnabled()) {
            String action = (String) softKeyActions.get(keyCode);
            if (action != null) {
                // An empty action means the item's own action command
                if (action.length() != 0) {
                    MessageSender.sendMessage(MessageSender.createMessage(action, this));
                } else {
                    MessageSender.sendMessage(MessageSender.createMessage(actionCommand, this));
                }
            }
        }
        return false;
    }
    
    public boolean handlePointer(byte type, int x, int y)
    {
        if (isEnabled()) {
            // For type 21 the superclass gets the event first, and the action fires even if the
            // superclass handled it. The result is true if either one acted.
            if (type == 21) { // Pointer event 21 also fires the action
                boolean result = super.handlePointer(type, x, y);
                if (!fireAction() && !result) {
                    return false;
                } else {
                    return true;
                }
            } 
        }
        return super.handlePointer(type, x, y);
    }

    /**
     * Sends the message assigned to <code>actionCommand</code>, if any.
     *
     * @return <code>true</code> if a message was sent,
     *         <code>false</code> if no action command is set
     */

    public boolean fireAction()
    {
        if (actionCommand != null) {
            MessageSender.sendMessage(MessageSender.createMessage(actionCommand, this));
            return true;
        } else {
            return false;
        }
    }

    public final boolean setPropertyValue(String property, Object value) {
        if ("onaction".equals(property)) { // Action command
            // A value that is not a String clears the action command, so fireAction then returns
            // false.
            if (value instanceof String) {
                this.actionCommand = (String)value;
            } else {
                this.actionCommand = null;
            }
            return true;
        } else
            return super.setPropertyValue(property, value);
    }

    public final boolean supportsProperty(String property) {
        if ("onaction".equals(property)) { // Action command
            return true;
        }
        return super.supportsProperty(property);
    }

}
