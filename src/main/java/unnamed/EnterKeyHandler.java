package unnamed;

final class EnterKeyHandler extends Container
{
    private final PopupBox owner;

    EnterKeyHandler(PopupBox owner, Component content, boolean b)
    {
        super(content, true);
        this.owner = owner;
    }

    public boolean handleKey(final byte i, final int j)
    {
        if (!super.handleKey(i, j) && i == '\n')
        {
            final MenuItem2 menuItem = owner.getSoftKey(j);
            if (menuItem != null)
            {
                menuItem.fireAction();
            }
        }

        return true;
    }
}
