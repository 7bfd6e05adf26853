/*
 * A component whose layout params depend on the checked flag: START when checked and STRETCH
 * otherwise, always with the shared ContainerLayout.
 */
package unnamed;

public final class CheckItem extends Component {
	private final boolean checked;
	public CheckItem(AppScreen s, String id, boolean checked) {
		super(id);
		this.checked = checked;
	}
	public final LayoutManager getLayout() {
		return ContainerLayout.INSTANCE;
	}
	public final Selectable getLayoutParams() {
		return checked ? Align.START : Align.STRETCH;
	}
}
