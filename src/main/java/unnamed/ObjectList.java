/*
 * Thin wrapper that forwards size, add and get to an ObjectVector with initial capacity 10.
 */
package unnamed;

public final class ObjectList {
    private ObjectVector list = new ObjectVector(10);
    
    public final int size() {
        return this.list.size();
    }
    
    public final void add(Object o) {
        this.list.add(o);
    }
    
    public final Object get(int index) {
        return this.list.get(index);
    }
}
