/*
 * Loads an entry from a named map: the superclass reads the base fields, then each element of the
 * "data" list becomes an "item" child wrapped as ItemInfo.
 */
package unnamed;

public final class ListData extends AdvertiseMenu {
    public ListData() {}
    
    public ListData(NamedMap data) {
        load(data);
    }
    
    public final void load(NamedMap data) {
        if (data != null) {
            super.load(data);
            
            ObjectList items;
            // With no "data" list, only the base fields load, and each element must be a NamedMap
            // for the cast to succeed.
            if ((items = (ObjectList) data.get("data")) != null) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    putChild("item", new ItemInfo(
                            (NamedMap) items.get(i)));
                }
            }
        }
    }
}
