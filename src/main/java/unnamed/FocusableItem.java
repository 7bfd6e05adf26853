/*
 * Keeps a component's focus and enabled state and hands focus to and from the focus manager that
 * getFocusManager returns. Markup attributes set the fields. requestFocus asks the manager for
 * focus, or sets pendingFocus so that onAttach retries when no manager is reachable. handleEvent
 * treats game actions 30 and 31 as focus gained and lost: it updates focused, repaints, sends the
 * configured message and notifies listeners. Disabling, making unfocusable, hiding or detaching
 * moves focus away through releaseFocus, and the "hover" and "disabled" pseudo states follow
 * focused and !enabled.
 */
package unnamed;

import vn.talribex.cmui.core.MessageSender;

/**
 * Thanh phan co the nhan focus
 */
public class FocusableItem extends Component {

	/**
	 * One shared array is returned by getPseudoStates for every instance; getPseudoState answers
	 * only these two names.
	 */
	static private String[] pseudoStates = new String[]{ "hover", "disabled" };

	protected boolean focusable = true;
	protected boolean focused   = false;

	private String onFocusAction;
        private String onLostFocusAction;
	protected boolean enabled = true;

	private boolean pendingFocus = false;
        

	public FocusableItem(){}

	public FocusableItem( final String type ) {
		super( type );
	}

        
	public boolean setAttribute( final String propName, final String propValue ) {
            
		if( "onfocus".equals( propName ) ) {
			onFocusAction = propValue;
			return true;
		} else if( "onlostfocus".equals( propName ) ) {
			onLostFocusAction = propValue;
			return true;
		} else if( "enabled".equals( propName ) ) {
			// Repaint comes first so the disabled look is drawn, then any held focus is given up.
			boolean b = Tokenizer.isTrue( propValue );
			enabled = b;
			repaint( true );

			if( !b ) {
                            // bo chon
                            this.releaseFocus();
			}
			return true;
		} else if( "focusable".equals( propName ) ) {
			boolean b = Tokenizer.isTrue( propValue );
			this.focusable = b;
			if( !b ) {
				this.releaseFocus();
			}
			return true;
		} else if( "focused".equals( propName ) ) {
			// Only a true value acts; "focused=false" is accepted but leaves focus as it is.
			if( Tokenizer.isTrue( propValue ) ) {
                            this.requestFocus();
			}
			return true;
		}
		return super.setAttribute( propName, propValue );
	}

	public Object getAttribute( final String propName ) {
		if( "focused".equals( propName ) ) {
			// Returned as the string "true" or "false", not as a Boolean.
			return String.valueOf( this.focused );
		}
		return super.getAttribute( propName );
	}

	public boolean isFocusable() {
		// Both flags must hold, so a disabled item is never focusable even with focusable set.
		return ( this.enabled && this.focusable );
	}

	public final boolean isFocused() {
		return focused;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void setVisible( final boolean b ) {
		if( !b ) {
			this.releaseFocus();
		}
		super.setVisible( b );
	}

	public final String[] getPseudoStates() {
		return pseudoStates;
	}

	public boolean getPseudoState( final String pseudoName ) {
		if( "hover".equals( pseudoName ) ) {
			return focused;
		} else if( "disabled".equals( pseudoName ) ) {
			return !enabled;
		}
		return false;
	}

	private void releaseFocus() {

		Container fm;
                
		// Does nothing unless this item holds focus and a manager exists. It tries forward
		// traversal first, then backward if focus stayed here, and clears the manager's focus only
		// when neither direction moved it away.
		if( focused && ( fm = getFocusManager() ) != null ) {
			fm.traverse( true, null );
			if( fm.getFocused() == this ) {
				fm.traverse( false, null );
				if( fm.getFocused() == this ) {
					fm.setFocus( null );
				}
			}
		}
	}

	/**
	 * Focus is released before the superclass detach logic runs.
	 */
	public final void onDetach() {
		this.releaseFocus();
		super.onDetach();
	}

	public final void requestFocus() {
		if( isFocusable() ) {
			Container manager = getFocusManager();
			if( manager != null ) {
				// The enclosing scroll pane, if any, is scrolled to this item before focus is set.
				ScrollPane sp = Container.findScrollPane(this);
				if(sp != null) {
					sp.scrollToChild( this, false);
				}
				manager.setFocus(this);
			} else {
				// Remembered and retried by onAttach once the item is attached.
				pendingFocus = true;
			}
		}
	}

	public final boolean handleEvent( final byte gameAction ) {
		switch( gameAction ) {
			// The message is sent only when an onfocus action was set; notifyFocusChange gets
			// false here and true on focus loss.
			case 30: // nhan focus
				focused = true;
				repaint( true );
				if( onFocusAction != null ) {
					MessageSender.sendMessage( MessageSender.createMessage( onFocusAction, this ) );
				}
				this.notifyFocusChange( this, false );
				return true;
			case 31: // mat focus
				focused = false;
				repaint( true );
				if( onLostFocusAction != null ) {
					MessageSender.sendMessage( MessageSender.createMessage( onLostFocusAction, this ) );
				}
				this.notifyFocusChange( this, true );
				return true;
		}
		return super.handleEvent( gameAction );
	}
        
	public boolean handlePointer( final byte type, final int x, final int y ) {
           //Bam phim chon
            
		if( this.isFocusable()) {
			// Pointer type 21 on a focusable item requests focus and consumes the event; other
			// types, and all events on unfocusable items, go to the superclass.
			if(type == 21) {
				this.requestFocus();
				return true;
			}
		}
		return super.handlePointer( type, x, y );
	}
        
 
	protected void onAttach( final Component parent ) {
		// The flag is cleared before the retry, so requestFocus sets it again if there is still no
		// manager.
		if( pendingFocus ) {
			pendingFocus = false;
			requestFocus();
		}
	}
}
