/*
 * A menu entry that also exposes its name, link and visibility under lookup keys and loads a
 * popup's item list.
 */
package unnamed;

public final class PopupMenuWidget extends MenuEntry
{
	private final Parent owner;

	public PopupMenuWidget(Parent owner)
	{
		super(owner);
		this.owner = owner;
	}

	protected final Object getLocal(String key)
	{
		if ("fnamemn".equals(key))
		{
			return this.name;
		}
		if ("flinkmn".equals(key))
		{
			return this.link;
		}
		if ("fvisiblemn".equals(key))
		{
			return this.visible;
		}
		return super.getLocal(key);
	}

	public final void loadFrom(NamedMap element)
	{
		if (element == null)
		{
			return;
		}
		super.loadFrom(element);
		NamedMap el1;
		ObjectList children;
		// Both the popup element and its menuitem list are optional; each item becomes a
		// MenuProperties child, added in list order under the menuItems key.
		if ((el1 = (NamedMap) element.get("popup")) != null)
			if ((children = (ObjectList) el1.get("menuitem")) != null)
			{
				for (int i = 0, size = children.size(); i < size; i++)
				{
					NamedMap child = (NamedMap) children.get(i);
					MenuProperties item = new MenuProperties(this.owner);
					item.loadFrom(child);
					this.putChild("menuItems", item);
				}
			}
	}
}
