/*
 * Compiles a small pattern into a chain of matchers and checks whether a string contains the
 * pieces in order. Plain text is searched forward from the current position. Text after ^ must
 * start exactly there, and [set]{min,max} becomes a CharSetMatcher. Each matcher returns the index
 * after its match or a negative value, and the first negative value stops the chain.
 */
package unnamed;

public class TextMatcher {
	String text;
	private boolean literal;
	private TextMatcher next;
	
	public TextMatcher() {
	}
	
	private TextMatcher(String text, boolean literal) {
		super();
		this.text = text;
		this.literal = literal;
	}
	
	public final void compile(String pattern) {
		Reader reader = Reader.fromString(pattern);
		int c = reader.read();
		StringBuffer t = new StringBuffer(100);
		// A throwaway head makes every append the same; it is dropped at the end of compile.
		this.next = new TextMatcher();
		
		TextMatcher tail = this.next;
		while (c != -1) {
			if (c == '^') {
				while (true) {
					c = reader.read();
					if (c == -1 || c == '[') {
						break;
					}
					t.append((char) c);
				}
				tail.next = new TextMatcher(t.toString(), true);
				tail = tail.next;
				t.setLength(0);
			} else if (c == '[') {
				while (true) {
					c = reader.read();
					if (c == -1 || c == ']') {
						break;
					}
					t.append((char) c);
				}
				String cs = t.toString();
				t.setLength(0);
				int min = 0;
				int max = 9999;
				c = reader.read();
				// Bounds default to 0 and 9999, and a missing second number keeps 9999. A
				// non-numeric bound throws NumberFormatException out of compile.
				if (c == '{') {
					while (true) {
						c = reader.read();
						if (c == -1 || c == '}') {
							break;
						}
						t.append((char) c);
					}
					c = reader.read();
					Tokenizer tk = new Tokenizer(t.toString(), ",");
					if (tk.hasMoreTokens()) {
						min = Integer.parseInt(tk.nextToken().trim());
					}
					if (tk.hasMoreTokens()) {
						max = Integer.parseInt(tk.nextToken().trim());
					}
					t.setLength(0);
				}
				// The last argument is false when the set starts with !.
				tail.next = new CharSetMatcher(cs, min, max, !cs.startsWith("!"));
				tail = tail.next;
			} else {
				while (c != -1 && "^[".indexOf(c) == -1) {
					t.append((char) c);
					c = reader.read();
				}
				tail.next = new TextMatcher(t.toString(), false);
				tail = tail.next;
				t.setLength(0);
			}
		}
		this.next = this.next.next;
	}
	
	public final int match(String input) {
		int m = 0;
		for (TextMatcher matcher = this.next; m >= 0 && matcher != null; matcher = matcher.next) {
			m = matcher.matchAt(input, m);
		}
		// 0 means every piece matched. For example, pattern ab^cd on xxabcd finds ab ending at 4,
		// and cd then starts there, so the result is 0.
		return m >= 0 ? 0 : m;
	}
	
	protected int matchAt(String input, int startIndex) {
		int off;
		if (this.literal) {
			if (input.startsWith(this.text, startIndex)) {
				off = startIndex + this.text.length();
			} else {
				off = -2;
			}
		} else {
			off = input.indexOf(this.text, startIndex);
			if (off != -1) {
				off += this.text.length();
			} else {
				off = -2;
			}
		}
		return off;
	}
}
