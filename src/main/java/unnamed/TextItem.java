/*
 * Base for components that show text. It stores the "text" attribute and never takes focus. It
 * builds its TextFont lazily from the font-face, font-style and font-size attributes and keeps it
 * until resetFont.
 */
package unnamed;

public abstract class TextItem extends FocusableItem{
    
	private Integer cachedStyle = null;
	private Integer cachedSize = null;
	private Integer cachedBaseline = null;

	protected String text;         // van ban
	private TextFont font;


	public TextItem( final String tag ) {
		super( tag );
	}

	public boolean setAttribute( final String key, final String value ) {
		if( "text".equals( key ) ) {
			this.setText( value );
			return true;
		}
		return super.setAttribute( key, value );
	}
          
	public final Object getAttribute( final String key ) {
		if( "text".equals( key ) ) {
			return this.getText();
		}
		return super.getAttribute( key );
	}

	/**
	 * Overrides FocusableItem, so text items are unfocusable whatever enabled and focusable say.
	 */
	public boolean isFocusable() {
		return false;
	}

   
	public String getText() {
		return text;
	}
    
	public TextItem setText( final String text ) {
                   this.text = text;
                   return this;
	}
    
	protected final String getFontFace() {
		Object o;
		// Falls back to "System" when no font-face attribute is found.
		if( ( o = getAttribute( "font-face", true ) ) != null ) {
			return (String) o;
		}
		return "System";
	}

	protected final int getFontStyle() {
		int style = 0;

		// Style bits are ORed from this item and every ancestor, e.g. 1 on the parent and 2 here
		// gives 3.
		Component item = this;
		while( item != null ) {
			Object o;
			if( ( o = item.getAttribute( "font-style", false ) ) != null ) {
				style |= ( (Integer) o ).intValue();
			}
			item = item.parent;
		}
		return style;
	}

	protected final int getFontSize() {
		Object o;
		if( ( o = getAttribute( "font-size", true ) ) != null ) {
			return ( (Integer) o ).intValue();
		}
		// 0 when no font-size attribute is found.
		return 0;
	}

	public final TextFont getFont(){
		// Attribute changes take effect only after resetFont clears this cache.
		if(font == null){
			font = TextFont.getFont(getFontFace(), getFontStyle(), getFontSize());
		}
		return font;
	}

	protected final Object createAttribute( final String key ) {
		return super.createAttribute( key );
	}

	public void resetFont( final boolean resetParent ) {
		// Clears its own cached font before the superclass reset.
		font = null;
		super.resetFont( resetParent );
	}
}
