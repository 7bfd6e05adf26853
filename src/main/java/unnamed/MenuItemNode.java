/*
 * A menu entry that exposes its loaded name, link and visibility under fixed keys. When a link is
 * loaded, it sets the owner's title from it.
 */
package unnamed;

/**
 * A menu item loaded with a name, visibility and link.
 */
public final class MenuItemNode extends MenuEntry {

	private final Parent owner;

	public MenuItemNode(Parent owner) {
		super(owner);
		this.owner = owner;
	}

	protected final Object getLocal(String key) {
		return ("snamemn".equals(key) ? name
				: "slinkmn".equals(key) ? link
				: "svisiblemn".equals(key) ? visible : null);
	}


	public final void loadFrom(NamedMap item) {
		if (item!=null) {
			super.loadFrom(item);
			if (this.link!=null) {
				Parent.setTitle(owner, StringUtil.unwrap("back", link));
			}
		}
	}
}
