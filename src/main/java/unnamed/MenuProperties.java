package unnamed;

/**
 * Menu entry that returns its name, link and visibility by key.
 */
public final class MenuProperties
extends MenuEntry
{
    public MenuProperties(Parent parent) {
        super(parent);
    }

    protected final Object getLocal(String type) {
        if ("namemn".equals(type)) { // Name of Menubar
            return this.name;
        }
        if ("linkmn".equals(type)) { // Link of menubar
            return this.link;
        }
        if ("visiblemn".equals(type)) { // Get visibility check
            return this.visible;
        }
        return super.getLocal(type);
    }
}
