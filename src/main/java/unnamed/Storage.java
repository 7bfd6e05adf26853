package unnamed;

/**
 * Persistent image store
 */
public final class Storage {

    private static RecordStoreCache store;

    public static void open() {
        if (store == null) {
            store = new RecordStoreCache("images");
        }
    }

    public static void close() {
        if (store != null) {
            store.close();
            store = null;
        }
    }

    public static byte[] load(String key) {
        RecordStoreCache s = store;
        if (s == null) {
            return null;
        }
        ByteBuffer buffer = s.getRecord(key);
        return buffer != null ? buffer.toArray() : null;
    }

    public static void save(String key, byte[] data) {
        RecordStoreCache s = store;
        if (s != null && data != null) {
            s.put(key, "now", data);
        }
    }
}
