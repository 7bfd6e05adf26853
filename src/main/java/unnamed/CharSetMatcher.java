/*
 * Matches a run of characters against a set built from a spec string, then reports where the run
 * stops. The constructor expands escapes and ranges in the spec into the inherited text field.
 * matchAt counts characters that are in the set, or not in it, from a start index. It then checks
 * that count against the min/max bounds.
 */
package unnamed;

final class CharSetMatcher extends TextMatcher {
    // 2: any character but '\0', 3: characters in the set, 4: characters not in the set
    private byte mode;
    private int minCount = 0;
    private int maxCount = 999;
    
    public CharSetMatcher(String spec, int min, int max, boolean inclusive) {
        this.mode = inclusive ? (byte) 3 : (byte) 4;
        this.minCount = min;
        this.maxCount = max;
        
        StringBuffer buffer = new StringBuffer(20);
        int last = spec.length() - 1;
        for (int index = 0; index <= last; index++) {
            char ch;
            // A backslash makes the next character literal, so "\-" adds a plain dash.
            if ((ch = spec.charAt(index)) == '\\') {
                index++;
                buffer.append(spec.charAt(index));
            } else if (index < last && spec.charAt(index + 1) == '-') {
                index++;
                index++;
                
                char endChar = spec.charAt(index);
                while (ch <= endChar) {
                    buffer.append(ch++);
                }
            } else {
                buffer.append(ch);
            }
        }
        
        this.text = buffer.toString();
    }
    
    protected final int matchAt(String input, int start) {
        int length = input.length();
        int count = 0;
        while (start < length) {
            char ch = input.charAt(start++);
            boolean isMatch = (this.mode == 2)
                    ? ch != '\0'
                    : (this.mode == 3)
                    ? this.text.indexOf(ch) != -1
                    : (this.mode == 4)
                    ? this.text.indexOf(ch) == -1
                    : true;
            if (!isMatch) {
                // A non-matching character ends the run. If the count is out of bounds the result
                // is -2; otherwise it is that character's index. For spec "a-c", min 1 and input
                // "abx", this returns 2.
                return (count < this.minCount || count > this.maxCount)
                        ? -2
                        : start - 1;
            }
            count++;
        }
        
        // At the end of input the result is -1 if the count is out of bounds, otherwise the input
        // length.
        return (count < this.minCount || count > this.maxCount)
                ? -1
                : start;
    }
}
