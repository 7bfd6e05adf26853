/*
 * Menu entry owned by a PopupBox whose tag name and alignment depend on its first and second
 * flags. Its layout is derived once from the inherited one and cached until setSelected clears it.
 * Firing it also calls the owner's onDetach.
 */
package unnamed;

final class MenuItemScreen extends MenuListItem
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
        secondMenu = second;
    }

    public String getTagName()
    {
        // The first flag wins when both are set.
        if (firstMenu)
        {
            return "screenfirstmenu";
        }

        if (secondMenu)
        {
            return "screensecondmenu";
        }

        return super.getTagName();
    }

    public Selectable getLayoutParams()
    {
        if (cachedStyle == null)
        {
            final Alignment policy;
            // Only the first flag picks PRIMARY; the second flag alone still gets ALTERNATE.
            policy = firstMenu
                     ? Alignment.PRIMARY
                     : Alignment.ALTERNATE;

            final Selectable style = super.getLayoutParams();
            // An inherited LayoutParams has its alignment merged with the policy and keeps its
            // width and height; any other style is replaced by the policy alone.
            if (style instanceof LayoutParams)
            {
                final LayoutParams oldStyle = (LayoutParams) style;
                cachedStyle = new LayoutParams(
                        Alignment.combine(oldStyle.alignment,
                                         policy), oldStyle.width, oldStyle.height);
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
        // Selection itself is not stored; dropping the cache makes the next getLayoutParams call
        // rebuild it.
        cachedStyle = null;
        invalidate();
    }

    public boolean isFocusable()
    {
        return false;
    }

    public boolean fireAction()
    {
        final boolean result = super.fireAction();
        // onDetach runs after the inherited action, whatever it returned.
        owner.onDetach();
        return result;
    }
}
