package unnamed;

final class DefaultSkinProvider extends Component
{

	DefaultSkinProvider(PopupBox popup)
	{
	}

	public final Selectable getColorScheme()
	{
		return Align.NONE;
	}

	public final LayoutManager getSkin()
	{
		return ContainerLayout.INSTANCE;
	}
}
