package unnamed;

public final class LayoutParams implements Selectable {
	public static final LayoutParams DEFAULT = new LayoutParams(Alignment.DEFAULT, FixedPoint.ONE, FixedPoint.ONE);

	public Alignment alignment;

	/**
	 * Width: fixed point, at most ONE a fraction of the parent, above ONE absolute, negative preferred
	 */
	public int width;

	/**
	 * Height, as the width
	 */
	public int height;

	public int x;

	public int y;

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
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	public LayoutParams(Alignment alignment, int width, int height) {
		this.alignment = alignment;
		this.width = width;
		this.height = height;
	}
}
