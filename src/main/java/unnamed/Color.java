/*
 * Wraps an RGB int value, taken from a preset constant or parsed from text as hex or decimal.
 */
package unnamed;

public final class Color {
	public static final Color RED = new Color(0xff0000);
	public static final Color GREEN = new Color(0x00ff00);
	public static final Color BLUE = new Color(0x0000ff);
	public static final Color BLACK = new Color(0x000000);
	public static final Color WHITE = new Color(0xffffff);
	private int value;
	private Color(int value0) {
		value = value0;
	}
	public Color(final String colorHex) {
		value = parse(colorHex);
	}
	public final int getValue() {
		return value;
	}
	/**
	 * A "#" or "0x" prefix selects hex, so "#ff0000" and "0xff0000" both give 16711680; text with
	 * no prefix is read as decimal. Any failure, including null input, becomes
	 * IllegalArgumentException.
	 */
	public static int parse(final String colorHex) {
		String str = colorHex;
		try {
			if (str.startsWith("#")) {
				str = str.substring(1);
			} else if (str.startsWith("0x")) {
				str = str.substring(2);
			} else {
				return Integer.parseInt(str);
			}
			return Integer.parseInt(str, 16);
		} catch (Throwable e) {
			throw new IllegalArgumentException("@Color:>bad color value: " + str);
		}
	}
}
