/*
 * A component with tag name "screenbottombar" that uses the shared ContainerLayout instance and
 * reports Align.STRETCH as its layout parameters.
 */
package unnamed;

final class BottomBarScreen extends Component
{
    BottomBarScreen(PopupBox owner, String mark)
    {
        super(mark);
    }

    public String getTagName()
    {
        return "screenbottombar";
    }

    public LayoutManager getLayout()
    {
        return ContainerLayout.INSTANCE;
    }

    public Selectable getLayoutParams()
    {
        return Align.STRETCH;
    }
}
