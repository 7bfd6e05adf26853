package unnamed;

/**
 * Muc trong menu
 */
public class MenuItem2 extends ListItem {

  public MenuItem2() {
    this( "menuitem" );
  }

  public MenuItem2( final String type ) {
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

    return false;
  }
}
