package unnamed;

/**
 * Handles key and pointer events that close a popup.
 */
final class CommandKeyHandler extends Container {
    /**
     * Constructs a command key handler for given popup.
     */
    CommandKeyHandler(SelectPopup popup, Component child, boolean visible, SelectField field) {
        super(child, true);
    }

    /**
     * Traps the soft key codes -22 and -21.
     */
    public final boolean handleKey(byte type, int keyCode) {
        if (type == 10) {
            switch (keyCode) {
                case (byte) 0xea:
                case (byte) 0xeb:
                    handleSoftKey();
                    return true;
            }
        }
        return super.handleKey(type, keyCode);
    }

    /**
     * Traps pointer events of type 21 that are not handled
     * by the children and closes the popup.
     */
    public final boolean handlePointer(byte type, int x, int y) {
        boolean handled = super.handlePointer(type, x, y);
        if (type == 21 && !handled) {
            handleSoftKey();
            return true;

        } else
            return handled;
    }

    /**
     * Hides the popup.
     */
    private void handleSoftKey() {
        ((SelectPopup) root).hidePopup();
    }
}
