/*
 * Groups three menu parts, each built with this object as owner and registered through addParent
 * in the order second, center, first. load hands each part its own sub-map by key, and a null map
 * changes nothing. The title is set through the static setTitle and read back by getName.
 */
package unnamed;

public final class Parent extends Scope {
    private PopupMenuWidget firstMenu;
    private MenuItemNode secondMenu = new MenuItemNode(this);
    private Shortcut centerMenu = new Shortcut(this);
    
    private String title;
    
    public final String getName() {
        return this.title;
    }
    
    public Parent() {
        this.firstMenu = new PopupMenuWidget(this);
        
        addParent(this.secondMenu);
        addParent(this.centerMenu);
        addParent(this.firstMenu);
    }
    
    public final void load(NamedMap data) {
        if (data != null) {
            this.secondMenu.loadFrom(
                    (NamedMap) data.get("secondmenu"));
            this.centerMenu.load((NamedMap) data.get("centermenu"));
            this.firstMenu.loadFrom(
                    (NamedMap) data.get("firstmenu"));
        }
    }
    
    /**
     * Returns the title it stored, so a caller can assign it and use it in one expression.
     */
    static String setTitle(Parent parent, String title) {
        parent.title = title;
        return title;
    }
}
