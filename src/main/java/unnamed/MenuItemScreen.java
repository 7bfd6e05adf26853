package unnamed;

final class MenuItemScreen extends MenuItem2
{
    private final PopupBox owner;
    private Selectable cachedStyle;
    private boolean firstMenu;
    private boolean secondMenu;

    public MenuItemScreen(PopupBox owner, String mark, boolean first, boolean second)
    {
        super(mark);
        this.owner = owner;
        firstMenu = first;
        secondMenu = false;
    }

    public String getScreenName()
    {
        if (firstMenu)
        {
            return "screenfirstmenu";
        }

        if (secondMenu)
        {
            return "screensecondmenu";
        }

        return super.getScreenName();
    }

    public Selectable getStyle()
    {
        if (cachedStyle == null)
        {
            final PolicyKind policy;
            policy = firstMenu
                     ? PolicyKind.PRIMARY
                     : PolicyKind.ALTERNATE;

            final Selectable style = super.getStyle();
            if (style instanceof LayoutParams)
            {
                final LayoutParams oldStyle = (LayoutParams) style;
                cachedStyle = new LayoutParams(
                        PolicyKind.combine(oldStyle.alignment,
                                         policy), oldStyle.padX, oldStyle.padY);
            }
            else
            {
                cachedStyle = new LayoutParams(policy);
            }
        }

        return cachedStyle;
    }

    public void setSelected(boolean selected)
    {
        cachedStyle = null;
        super.setSelected(selected);
    }

    public boolean isFocusable()
    {
        return false;
    }

    public boolean fireAction()
    {
        final boolean result = super.fireAction();
        owner.onDetach();
        return result;
    }
}
