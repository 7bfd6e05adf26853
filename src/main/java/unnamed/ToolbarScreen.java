package unnamed;

import vn.talribex.cmui.core.CoreSettings;

public final class ToolbarScreen extends Menu
{
    private final Screen manager;
    private Selectable cachedStyle;
    private boolean primary;
    private boolean secondary;
    private boolean alternate;
    private boolean enabled2 = true;
    private boolean visible = true;

    public ToolbarScreen(Screen manager, String title, boolean primary, boolean second, boolean alternate)
    {
        super(title);
        this.manager = manager;
        this.primary = primary;
        this.secondary = second;
        this.alternate = alternate;
    }

    public Selectable getStyle()
    {
        if (cachedStyle == null)
        {
            final PolicyKind policy;
            if (CoreSettings.styledMenus && primary)
            {
                policy = PolicyKind.PRIMARY;
            }
            else if (CoreSettings.styledMenus && secondary)
            {
                policy = PolicyKind.SECONDARY;
            }
            else
            {
                policy = PolicyKind.ALTERNATE;
            }

            final Selectable style = super.getStyle();
            if (style instanceof LayoutParams)
            {
                final LayoutParams oldStyle = (LayoutParams) style;
                cachedStyle = new LayoutParams(
                        PolicyKind.combine(oldStyle.alignment, policy), oldStyle.padX, oldStyle.padY);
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

    public void onClose()
    {
        manager.closeMenus();
        super.onClose();
    }

    public boolean fireAction()
    {
        final boolean activeLeft =
                alternate && this == Screen.selectMenuOf(manager);
        final boolean activeRight =
                !alternate && this == Screen.firstMenuOf(manager);

        if (manager.onMenuTrigger(this, alternate, activeLeft || activeRight))
        {
            return true;
        }

        return super.fireAction();
    }

    public void setVisible(boolean enabled)
    {
        enabled2 = enabled;
        releaseFocus();
    }

    private void releaseFocus()
    {
        super.setVisible(visible && enabled2);
    }

    static void applyVisible(ToolbarScreen toolbarItem, boolean visible)
    {
        toolbarItem.visible = visible;
        toolbarItem.releaseFocus();
    }
}
