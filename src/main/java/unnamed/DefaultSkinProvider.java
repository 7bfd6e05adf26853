/*
 * Component built for a PopupBox that reports Align.NONE as its layout parameters and lays out
 * with the shared ContainerLayout.INSTANCE.
 */
package unnamed;

final class DefaultSkinProvider extends Component
{

	DefaultSkinProvider(PopupBox popup)
	{
	}

	public final Selectable getLayoutParams()
	{
		return Align.NONE;
	}

	public final LayoutManager getLayout()
	{
		return ContainerLayout.INSTANCE;
	}
}
