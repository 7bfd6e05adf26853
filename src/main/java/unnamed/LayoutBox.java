package unnamed;

/**
 * Khung can chinh
 */
public final class LayoutBox {

	/**
	 * Can trai
	 */
	public int left;

	/**
	 * Can tren
	 */
	public int top;

	/**
	 * Chieu rong
	 */
	public int width;

	/**
	 * Chieu cao
	 */
	public int height;

	/**
	 * Khung dang duyet
	 */
	public Component item;

	/**
	 * Khung ke tiep
	 */
	public LayoutBox next;


	/**
	 * A new box has all bounds zero, so isEmpty is true until setBounds is called.
	 */
	public LayoutBox() {
	}

	public LayoutBox( final Component item ) {
		this.item = item;
	}

	/**
	 * Khung can chinh 
	 */
	public LayoutBox( final Component item, 
			final int left, final int top, 
                        final int width, final int height ) {

		this( item );
		this.setBounds( left, top, width, height );
	}

       
	/**
	 * Kiem tra khung rong (chieu rong hoac chieu cao bang 0)
	 */
	public final boolean isEmpty() {
		// Zero width or height counts as empty; negative sizes do not.
		return ( this.width == 0 ) || ( this.height == 0 );
	}

	/**
	 * Can chinh khung
	 */
	public final void setBounds( final int left, final int top, 
			final int width, final int height ) {

		this.left   = left;
		this.top    = top;
		this.width  = width;
		this.height = height;
	}
}
