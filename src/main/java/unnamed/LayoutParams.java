package unnamed;

public final class LayoutParams implements Selectable {
	public static final LayoutParams DEFAULT = new LayoutParams(Alignment.DEFAULT, FixedPoint.ONE, FixedPoint.ONE);

	public Alignment alignment;

	/**
	 * Horizontal padding
	 */
	public int padX;

	/**
	 * Vertical padding
	 */
	public int padY;

	public int anchor;

	public int flags;

	/**
	 * Creates new instance of LayoutParams with the given alignment and
	 * unspecified (-1) padding.
	 *
	 * @param alignment
	 *            alignment of the cell
	 */
	public LayoutParams(Alignment alignment) {
		this(alignment, ~0, ~0);
	}

	/**
	 * Creates new instance of LayoutParams with the given alignment and
	 * padding.
	 *
	 * @param alignment
	 *            alignment of the cell
	 * @param padX
	 *            horizontal padding
	 * @param padY
	 *            vertical padding
	 */
	public LayoutParams(Alignment alignment, int padX, int padY) {
		this.alignment = alignment;
		this.padX = padX;
		this.padY = padY;
	}
}
