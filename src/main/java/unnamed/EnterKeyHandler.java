/*
 * Passes keys to the wrapped content first; an unhandled event of type 10 fires the owner's
 * soft-key menu item for that key code.
 */
package unnamed;

final class EnterKeyHandler extends Container
{
    private final PopupBox owner;

    EnterKeyHandler(PopupBox owner, Component content, boolean b)
    {
        super(content, true);
        this.owner = owner;
    }

    public boolean handleKey(final byte type, final int keyCode)
    {
        if (!super.handleKey(type, keyCode) && type == 10)
        {
            final MenuListItem menuItem = owner.getSoftKey(keyCode);
            if (menuItem != null)
            {
                menuItem.fireAction();
            }
        }

        // Every key counts as consumed, handled or not.
        return true;
    }
}
