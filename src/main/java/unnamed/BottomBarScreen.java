package unnamed;

final class BottomBarScreen extends Component
{
    BottomBarScreen(PopupBox owner, String mark)
    {
        super(mark);
    }

    public String getScreenName()
    {
        return "screenbottombar";
    }

    public LayoutManager getLayout()
    {
        return ContainerLayout.INSTANCE;
    }

    public Selectable getStyle()
    {
        return Align.STRETCH;
    }
}
