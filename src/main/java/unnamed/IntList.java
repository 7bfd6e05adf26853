/*
 * Growable list of ints over a backing array, with count marking the used prefix. When the array
 * is full, add grows it by exactly one slot. pop only lowers count and leaves the old values in
 * the array.
 */
package unnamed;

public final class IntList {
    private int[] values;
    private int count;
    
    public IntList(int capacity) {
        // The capacity is at least 1, so last() on an empty list can still read slot 0.
        this.values = new int[capacity > 0 ? capacity : 1];
    }
    
    public IntList() {
        this(10);
    }
    
    public final int size() {
        return this.count;
    }
    
    public final int[] toArray() {
        int[] result = new int[this.count];
        System.arraycopy(this.values, 0, result, 0, this.count);
        
        return result;
    }
    
    public final boolean contains(int value) {
        int found = -1;
        for (int index = 0; index < this.count; index++) {
            if (this.values[index] == value) {
                found = index;
                break;
            }
        }
        return found >= 0;
    }
    
    public final int get(int index) {
        return this.values[index];
    }
    
    public final int last() {
        // On an empty list this returns whatever is in slot 0, which is either zero or a popped
        // value.
        return this.count > 0 ? this.values[this.count - 1] : this.values[0];
    }
    
    public final void pop() {
        if (this.count > 0) {
            // Popping an empty list does nothing.
            this.count--;
        }
    }
    
    public final void add(int value) {
        // Growth is one slot at a time, so each add past capacity copies the whole array.
        if (this.count == this.values.length && this.count + 1 > this.values.length) {
            int[] old = this.values;
            this.values = new int[this.count + 1];
            System.arraycopy(old, 0, this.values, 0, this.count);
        }
        
        this.values[this.count++] = value;
    }
}
