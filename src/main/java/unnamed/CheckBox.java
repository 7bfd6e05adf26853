/*
 * Two-state checkbox component. The selected attribute sets the state, and fireAction toggles it.
 * Each real change repaints the box and sends the configured onselect or onunselect message. While
 * the box is selected, style lookups check the selected-state style for this tag before the normal
 * lookup. The state is also exposed as the string value and as the text.
 */
package unnamed;

import vn.talribex.cmui.core.MessageSender;
import vn.talribex.cmui.core.ScreenLoader;

public class CheckBox extends ActionComponent {

  private boolean selected = false;
  private String onSelectAction;
  private String onUnselectAction;

  static private String[] pseudoStates = {"hover", "disabled", "selected"};


  public CheckBox() {
    super( "checkbox" );
  }

  public CheckBox( final String type ) {
    super( type );
  }


  /**
   * Sets the state through setSelected, so a change made from markup also sends its message. Any
   * of these three keys returns true.
   */
  public boolean setAttribute( final String key, final String val ) {
    if( "selected".equals( key ) ) {
      setSelected( Tokenizer.isTrue( val ) );
      return true;
    }
    if( "onselect".equals( key ) ) {
      onSelectAction = val;
      return true;
    }
    if( "onunselect".equals( key ) ) {
      onUnselectAction = val;
      return true;
    }
    return super.setAttribute( key, val );
  }

  public Object getAttribute( final String key ) {
    if( "selected".equals( key ) ) {
      return String.valueOf( selected );
    }
    return super.getAttribute( key );
  }

  /**
   * When selected, a selected-state style for this tag wins. For example, asking for key color
   * returns the selected style's color if one is defined, and otherwise falls through.
   */
  protected Object getAttribute( final String key, final boolean inherit ) {
    Object o;
    if( selected && ( o = ScreenLoader.getStyle( getTagName(), "selected", key ) ) != null ) {
      return o;
    }
    return super.getAttribute( key, inherit );
  }

  public final boolean getPseudoState( final String state ) {
    if( "selected".equals( state ) ) {
      return selected;
    }
    return super.getPseudoState( state );
  }

  public String getValueString() {
    return String.valueOf( selected );
  }

  public String getText() {
    return getValueString();
  }

  public final boolean isSelected() {
    return selected;
  }

  public void setSelected( final boolean newState ) {
    // Does nothing when the state is unchanged, so setting the same value again sends no message.
    if( selected != newState ) {
      selected = newState;
      repaint( true );
      if( newState && onSelectAction != null ) {
        MessageSender.sendMessage( MessageSender.createMessage( onSelectAction, this ) );
      } else if( !newState && onUnselectAction != null ) {
        MessageSender.sendMessage( MessageSender.createMessage( onUnselectAction, this ) );
      }
    }
  }

  /**
   * Toggles first, so the superclass action runs with the new state. Always reports the action as
   * handled.
   */
  public final boolean fireAction() {
    setSelected( !selected );
    super.fireAction();
    return true;
  }
}
