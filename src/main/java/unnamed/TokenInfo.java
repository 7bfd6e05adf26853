/*
 * Holds a token's text together with its start and end positions.
 */
package unnamed;

final class TokenInfo {
    int start;
    String text;
    int end;
    
    public TokenInfo(int start, String text, int end) {
        this.start = start;
        this.text = text;
        this.end = end;
    }
}
