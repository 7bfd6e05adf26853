/*
 * A menu list item: firing it closes the owning popup when the parent is a MenuPopup, then runs
 * the list-item action.
 */
package unnamed;

/**
 * Muc trong menu
 */
public class MenuListItem extends ListItem {

  public MenuListItem() {
    this( "menuitem" );
  }

  public MenuListItem( final String type ) {
    super( type );
  }

  /**
   * Chon muc menu
   */
  public boolean fireAction() {
    Component parent = this.parent;
    if( parent != null ) {
      if( parent instanceof MenuPopup ) {
        ((MenuPopup)parent).getOwner().close();
      }
    }
    super.fireAction();

    // Returns false whatever the superclass returned.
    return false;
  }
}
