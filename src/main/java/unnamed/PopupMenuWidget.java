package unnamed;

public final class PopupMenuWidget extends MenuEntry
{
	private final Parent menuFactory;

	public PopupMenuWidget(Parent menuFactory)
	{
		super(menuFactory);
		this.menuFactory = menuFactory;
	}

	protected final Object getLocal(String localeName)
	{
		if ("fnamemn".equals(localeName))
		{
			return this.name;
		}
		if ("flinkmn".equals(localeName))
		{
			return this.link;
		}
		if ("fvisiblemn".equals(localeName))
		{
			return this.visible;
		}
		return super.getLocal(localeName);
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
		if ((el1 = (NamedMap) element.get("popup")) != null)
			if ((children = (ObjectList) el1.get("menuitem")) != null)
			{
				for (int i = 0, size = children.size(); i < size; i++)
				{
					NamedMap child = (NamedMap) children.get(i);
					MenuProperties item = new MenuProperties(this.menuFactory);
					item.loadFrom(child);
					this.putChild("menuItems", item);
				}
			}
	}
}
