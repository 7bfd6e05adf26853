package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Assume;
import org.junit.Test;
import org.microemu.MIDletContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

public class RecordStoreCacheTest {

    private static RecordStoreManager rms;

    /** Gives MicroEmulator's RecordStore an in-memory manager and creates an empty store. */
    static void createStore(String name) throws Exception {
        if (rms == null && MIDletBridge.getMicroEmulator() == null) {
            rms = new MemoryRecordStoreManager();
            MIDletBridge.setMicroEmulator(new MicroEmulator() {
                public RecordStoreManager getRecordStoreManager() { return rms; }
                public Launcher getLauncher() { return null; }
                public String getAppProperty(String key) { return null; }
                public InputStream getResourceAsStream(String name) { return null; }
                public void notifyDestroyed(MIDletContext c) { }
                public void destroyMIDletContext(MIDletContext c) { }
                public int checkPermission(String p) { return 1; }
                public boolean platformRequest(String url) { return false; }
            });
        }
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException none) {
        } catch (Error apiStub) {
            Assume.assumeNoException("MIDP API stub jar precedes MicroEmulator's on the class path", apiStub);
        }
        RecordStore.openRecordStore(name, true).closeRecordStore();
    }

    @Test
    public void putGetOverwriteAndReloadFromStore() throws Exception {
        createStore("cachetest");
        RecordStoreCache cache = new RecordStoreCache("cachetest");
        assertNull(cache.getRecord("/a"));
        assertNull(cache.getValue("/a"));

        byte[] big = new byte[6000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        cache.put("/resource/getfile.td?temp_id=c01", "Mon, 01 Jan", "body{color:#ff0000}".getBytes());
        cache.put("/img", "1", big);
        assertEquals("Mon, 01 Jan", cache.getValue("/resource/getfile.td?temp_id=c01"));
        assertEquals("body{color:#ff0000}", new String(cache.getRecord("/resource/getfile.td?temp_id=c01").toArray()));
        assertArrayEquals(big, cache.getRecord("/img").toArray());

        cache.put("/resource/getfile.td?temp_id=c01", "Tue, 02 Jan 2024", "new".getBytes());
        cache.put("/ignored", null, "x".getBytes());
        assertEquals("Tue, 02 Jan 2024", cache.getValue("/resource/getfile.td?temp_id=c01"));
        assertEquals("new", new String(cache.getRecord("/resource/getfile.td?temp_id=c01").toArray()));
        cache.close();

        RecordStoreCache reloaded = new RecordStoreCache("cachetest");
        assertEquals("Tue, 02 Jan 2024", reloaded.getValue("/resource/getfile.td?temp_id=c01"));
        assertEquals("new", new String(reloaded.getRecord("/resource/getfile.td?temp_id=c01").toArray()));
        assertArrayEquals(big, reloaded.getRecord("/img").toArray());
        assertNull(reloaded.getValue("/ignored"));
        reloaded.close();
    }
}
