/*
 * Decodes one-, two- and three-byte UTF-8 sequences from data between position and limit,
 * returning one character per read and -1 at the end.
 */
package unnamed;

final class Utf8Reader extends Reader {
	public final int read() {
		if (limit - position <= 0) {
			return -1;
		} else {
			int c;
			if (((c = data[position++] & 255) & 128) == 0) {
				return c;
			} else {
				// For example, 0xC3 0xA9 gives 3<<6 | 0x29 = 0xE9. A truncated sequence or any
				// other lead byte yields 0.
				if ((c & 224) == 192) {
					if (limit - position <= 0) {
						return 0;
					}
					c = (c & 31) << 6 | (data[position++] & 63);
				} else if ((c & 240) == 224) {
					if (limit - position < 2) {
						position = limit;
						return 0;
					}
					c = (c & 15) << 12 | (data[position++] & 63) << 6 | (data[position++] & 63);
				} else {
					c = 0;
				}
				return c;
			}
		}
	}
	/**
	 * Counts characters, not bytes.
	 */
	public final void skip(final int count) {
		for (int i = count - 1; i >= 0; --i) {
			read();
		}
	}
}
