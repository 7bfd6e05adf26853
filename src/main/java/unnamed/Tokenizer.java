package unnamed;

import java.util.NoSuchElementException;

/**
 * The string tokenizer class allows an application to break a
 * string into tokens. The tokenization method is much simpler than
 * the one used by the <code>StreamTokenizer</code> class. The
 * <code>Tokenizer</code> methods do not distinguish among
 * identifiers, numbers, and quoted strings, nor do they recognize
 * and skip comments.
 * <p>
 * The set of delimiters (the characters that separate tokens) may
 * be specified either at creation time or on a per-token basis.
 * <p>
 * Delimiter characters serve to separate tokens. A token is a maximal
 * sequence of consecutive characters that are not delimiters.
 * <p>
 * A <tt>Tokenizer</tt> object internally maintains a current
 * position within the string to be tokenized. Some operations advance this
 * current position past the characters processed.
 * <p>
 * A token is returned by taking a substring of the string that was used to
 * create the <tt>Tokenizer</tt> object.
 * <p>
 * The following is one example of the use of the tokenizer. The code:
 * <blockquote><pre>
 *     Tokenizer st = new Tokenizer("this is a test");
 *     while (st.hasMoreTokens()) {
 *         System.out.println(st.nextToken());
 *     }
 * </pre></blockquote>
 * <p>
 * prints the following output:
 * <blockquote><pre>
 *     this
 *     is
 *     a
 *     test
 * </pre></blockquote>
 * <p>
 * By default, the set of delimiters is " \t\n\r\f": the space character,
 * the tab character, the newline character, the carriage-return character,
 * and the form-feed character. Delimiter characters themselves will not
 * be treated as tokens.
 *
 */
public class Tokenizer {

	private boolean delimSkipPending;
	private int length;
	private int position;
	private boolean returnDelims;
	private int cachedNext;
	private String input;
	/**
	 * Maximum delimiter value, so characters above it are never
	 * checked against the delimiter set.
	 */
	private char maxDelim;
	private String delimiters;

	/**
	 * Constructs a string tokenizer for the specified string. The
	 * characters in the <code>delim</code> argument are the delimiters
	 * for separating tokens; they are skipped and not returned as tokens.
	 */
    public Tokenizer(String str) {
		this(str, " \t\n\r\f", false);
		}
    public Tokenizer(String str, String delim) {
		this(str, delim, false);
		}

	/**
	 * Constructs a string tokenizer for the specified string. All
	 * characters in the <code>delim</code> argument are the delimiters
	 * for separating tokens.
	 * <p>
	 * The <code>returnDelims</code> argument is ignored; delimiters are
	 * never returned as tokens.
	 */
	private Tokenizer(String str, String delim, boolean returnDelims) {
		position = 0;
		cachedNext = -1;
		input = str;
		length = str.length();
		delimiters = delim;
		this.returnDelims = false;	// we don't want the delimiters
		computeMaxDelim();
	}

	/**
	 * Calculates the number of times that this tokenizer's
	 * <code>nextToken</code> method can be called before it generates an
	 * exception. The current position is not advanced.
	 */
	public final int countTokens() {
		int count = 0;
		int curr = position;
		while (curr<length) {
			curr = skipDelimiters(curr);
			if (curr<length) {
				curr = scanTokenEnd(curr);
				count++;
			}
		}
		return count;
	}

	/**
	* Returns the same value as the <code>hasMoreTokens</code>
	* method.
	*
	* @return  <code>true</code> if there are more tokens;
	*          <code>false</code> otherwise.
	*/
	public final boolean hasMoreElements() {
		return hasMoreTokens();
	}

	/**
	 * Tests if there are more tokens available from this tokenizer's string.
	 * If this method returns <tt>true</tt>, then a subsequent call to
	 * <tt>nextToken</tt> with no argument will successfully return a token.
	 */
	public final boolean hasMoreTokens() {
		cachedNext = skipDelimiters(position);
		return cachedNext<length;
	}

	/**
	 * Returns the next token from this string tokenizer
	 * @exception java.util.NoSuchElementException if there are no more tokens in this
	 *               tokenizer's string.
	 */
	public final String nextToken() {
		position = cachedNext<0 || delimSkipPending ? skipDelimiters(position) : cachedNext;
		delimSkipPending = false;
		// Determine the token length and pull it out of the string
		cachedNext = -1;
		if (position>=length) {
			throw new NoSuchElementException();
		}
		int start = position;
		position = scanTokenEnd(position);
		return input.substring(start, position);
	}

	/**
	 * Returns the next token from this string tokenizer.
	 * Acts like <tt>nextToken()</tt>, but first switches to a new set
	 * of delimiters.
	 *
	 * @param delim the new delimiters.
	 * @return     the next token, after switching to the new delimiter set.
	 */
	public final String nextTokenWithDelims(String delim) {
		delimiters = delim;
		delimSkipPending = true;
		computeMaxDelim();
		return nextToken();
	}

	private int scanTokenEnd(int start) {
		// Scan up to the next delimiter
		int end=start;
		for (char c ; end<length && ((c=input.charAt(end))>maxDelim || delimiters.indexOf(c)<0) ; ) {
			end++;
		}
		if (returnDelims && start==end && delimiters.indexOf(input.charAt(end))>=0) {
			end++;
		}
		return end;
	}

	/**
	 * This method calculates the maximum value of all the delimiters.
	 * if there are no delimiters specified, <tt>maxDelim</tt> is
	 * set to 0.
	 *
	 */
	private void computeMaxDelim() {
		if (delimiters==null) {
			maxDelim = 0;
			return;
		}
		char m = 0;
		for (int i = 0; i<delimiters.length(); i++) {
			char c = delimiters.charAt(i);
			if (m<c) {
				m = c;
			}
		}
		maxDelim = m;
	}

	/**
	 * Skips delimiters.
	 * @param startPos the position to start at.
	 * @return the position (index) after skipping.
	 */
	private int skipDelimiters(int startPos) {
		if (delimiters==null) {
			throw new NullPointerException();
		}
		int position = startPos;
		for (char c ; !returnDelims && position<length && ((c=input.charAt(position))<=maxDelim) && delimiters.indexOf(c)>=0 ; ) {
			position++;
		}
		return position;
	}

	public Tokenizer() {
	}

	/**
	 * Returns true if the trimmed value is "true" or "!false".
	 */
	public static boolean isTrue(String value)	{
		if (value != null)
		{
			String s = value.trim();
			if ("true".equals(s) || "!false".equals(s))
				return true;
			else
                return false;
		} else
            return false;
	}
}
