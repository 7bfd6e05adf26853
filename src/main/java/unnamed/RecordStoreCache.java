/*
 * Keeps an in-memory index over a record store in which each record holds a key string, a value
 * string and a payload. The constructor opens the store and scans every record into the index,
 * keyed by the hashCode of its key. getValue answers from the index alone, while getRecord
 * re-reads the record and skips the two strings to reach the payload. put overwrites the record
 * already indexed for a key or adds a new one. After close, getRecord and put do nothing, and
 * store access in getRecord, put and close shares one lock.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import vn.talribex.cmui.core.AppManager;

public final class RecordStoreCache {

    public RecordStoreCache(String storeName) {
        index = new IntHashMap(36);
        this.storeName = storeName;
        loadRecords();
    }

    /**
     * If openStore returns null, the index stays empty. A RecordStoreException or
     * NullPointerException is reported with code -11 and stops the scan, but entries already
     * indexed are kept; the enumeration is destroyed in every case.
     */
    private void loadRecords() {
        store = Container.openStore(storeName);
        if (store == null) {
            return;
        }
        RecordEnumeration enumeration = null;
        try {
            enumeration = store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                int nextRecordId = enumeration.nextRecordId();
                byte[] record = null;
                record = store.getRecord(nextRecordId);
                if (record != null) {
                    // Record layout: key, value, then the payload bytes
                    ByteBuffer buffer = new ByteBuffer(record);
                    // Arguments evaluate left to right, so the first getString reads the key, the
                    // second reads the value, and getPosition then marks where the payload starts.
                    index.put(buffer.getString().hashCode(),
                            new TokenInfo(nextRecordId, buffer.getString(), buffer.getPosition()));
                }
            }
        } catch (RecordStoreException exception) {
            AppManager.currentInstance().handleError((byte) -11, storeName + " has error!!!", exception);
            return;
        } catch (NullPointerException exception) {
            AppManager.currentInstance().handleError((byte) -11, storeName + " null error!!!", exception);
            return;
        } finally {
            if (enumeration != null) {
                enumeration.destroy();
            }
        }
    }

    public final String getValue(String key) {
        TokenInfo info = null;
        info = (TokenInfo) index.get(key.hashCode());
        if (info != null) {
            return info.text;
        } else {
            return null;
        }
    }

    public final ByteBuffer getRecord(String key) {
        if (store == null) {
            return null;
        }
        TokenInfo info = null;
        info = (TokenInfo) index.get(key.hashCode());
        if (info != null) {
            try {
                ByteBuffer byteBuffer;
                synchronized (lock) {
                    // info.start holds the record id, and skip(info.end) moves past the key and
                    // value to the payload.
                    byteBuffer = new ByteBuffer(store.getRecord(info.start));
                }
                byteBuffer.skip(info.end);
                return byteBuffer;
            } catch (RecordStoreException exception) {
                // A failed read drops the entry, so later lookups of this key return null.
                index.remove(key.hashCode());
            }
        }
        return null;
    }

    public final void put(String key, String value, byte[] data) {
        ByteBuffer buffer = null;
        if (value == null || store == null) {
            return;
        }
        // The key, value and payload together must fit in this 5000-byte buffer.
        buffer = new ByteBuffer(5000);
        buffer.putUTF(key);
        buffer.putUTF(value);
        int position = buffer.getPosition();
        buffer.put(data);
        buffer.flip();
        TokenInfo info = null;
        info = (TokenInfo) index.get(key.hashCode());
        synchronized (lock) {
            try {
                if (info != null) {
                    store.setRecord(info.start, buffer.data, buffer.getPosition(), buffer.remaining());
                    info.text = value;
                    info.end = position;
                } else {
                    int i = store.addRecord(buffer.data, buffer.getPosition(), buffer.remaining());

                    index.put(key.hashCode(), new TokenInfo(i, value, position));
                }
            } catch (RecordStoreException exception) {
                // A failed overwrite deletes the old record and forgets the key, while a failed
                // add leaves the index unchanged.
                if (info != null) {
                    try {
                        store.deleteRecord(info.start);
                    } catch (RecordStoreException ex) {
                    }

                    index.remove(key.hashCode());
                }
            }
        }
    }

    public final void close() {
        synchronized (lock) {
            Container.closeStore(store);
            // Setting the store to null makes later getRecord and put calls return at once.
            store = null;
        }
    }

    private RecordStore store;
    private IntHashMap index;
    private Object lock = new Object();
    private String storeName;
}
