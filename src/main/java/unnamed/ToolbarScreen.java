/*
 * Menu owned by an AppScreen whose alignment depends on its flags and a global styling setting,
 * cached until setSelected clears it. Firing first offers the action to the manager, telling it
 * whether this menu is its current select or first menu, and runs the inherited action only when
 * the manager declines. Visibility combines two flags, one set by setVisible and one by the static
 * applyVisible.
 */
package unnamed;

import vn.talribex.cmui.core.CoreSettings;

public final class ToolbarScreen extends Menu
{
    private final AppScreen manager;
    private Selectable cachedStyle;
    private boolean primary;
    private boolean secondary;
    private boolean alternate;
    private boolean shown = true;
    private boolean visible = true;

    public ToolbarScreen(AppScreen manager, String title, boolean primary, boolean second, boolean alternate)
    {
        super(title);
        this.manager = manager;
        this.primary = primary;
        this.secondary = second;
        this.alternate = alternate;
    }

    public Selectable getLayoutParams()
    {
        if (cachedStyle == null)
        {
            final Alignment policy;
            // Without CoreSettings.styledMenus every toolbar gets ALTERNATE; with it, primary
            // outranks secondary.
            if (CoreSettings.styledMenus && primary)
            {
                policy = Alignment.PRIMARY;
            }
            else if (CoreSettings.styledMenus && secondary)
            {
                policy = Alignment.SECONDARY;
            }
            else
            {
                policy = Alignment.ALTERNATE;
            }

            final Selectable style = super.getLayoutParams();
            if (style instanceof LayoutParams)
            {
                final LayoutParams oldStyle = (LayoutParams) style;
                cachedStyle = new LayoutParams(
                        Alignment.combine(oldStyle.alignment, policy), oldStyle.width, oldStyle.height);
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
        invalidate();
    }

    public boolean isFocusable()
    {
        return false;
    }

    public void onClose()
    {
        // The manager closes its menus before the inherited close runs.
        manager.closeMenus();
        super.onClose();
    }

    public boolean fireAction()
    {
        // Alternate menus are compared with selectMenuOf and others with firstMenuOf, so at most
        // one of the two flags can be true.
        final boolean activeLeft =
                alternate && this == AppScreen.selectMenuOf(manager);
        final boolean activeRight =
                !alternate && this == AppScreen.firstMenuOf(manager);

        if (manager.onMenuTrigger(this, alternate, activeLeft || activeRight))
        {
            return true;
        }

        return super.fireAction();
    }

    public void setVisible(boolean show)
    {
        shown = show;
        applyVisibility();
    }

    private void applyVisibility()
    {
        // Both flags must be true to show, so setVisible(true) after applyVisible(toolbar, false)
        // still leaves it hidden.
        super.setVisible(visible && shown);
    }

    static void applyVisible(ToolbarScreen toolbarItem, boolean visible)
    {
        toolbarItem.visible = visible;
        toolbarItem.applyVisibility();
    }
}
