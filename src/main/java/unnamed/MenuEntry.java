package unnamed;

/**
 * Base for menu entries loaded with a name, visibility and link.
 */
class MenuEntry extends Scope {

	protected String name, visible, link;

	public MenuEntry(Parent parent) {
	}

	protected Object getLocal(String key) {
		return super.getLocal(key);
	}

	public void loadFrom(NamedMap item) {
		if (item!=null) {
			this.name = (String) item.get("name");
			this.visible = (String) item.get("visible");
			this.link = (String) item.get("link");
			if (this.link!=null) {
				this.link = link.trim();
			}
		}
	}
}
