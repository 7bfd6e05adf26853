/*
 * Button component, tagged button, that changes only the default values given for the layout and
 * align attributes.
 */
package unnamed;

public final class ButtonElement extends ActionComponent {

  public ButtonElement() {
    super( "button" );
  }

  protected final Object createAttribute( final String name ) {
    if( "layout".equals( name ) ) {
      return new BoxLayout( false, Alignment.FILL );
    }
    if( "align".equals( name ) ) {
      return Alignment.CENTER;
    }
    return super.createAttribute( name );
  }
}
