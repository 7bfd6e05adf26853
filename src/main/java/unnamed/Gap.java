/*
 * Mutable pair of public int fields, x and y, both zero unless set.
 */
package unnamed;

public final class Gap {
    public int x;
    public int y;
    
    public Gap() { super(); }
    public Gap(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
