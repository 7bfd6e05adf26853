package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LoginSessionTest {

    private static final String KEY = "/taikhoan/dangnhap.td";

    @Test
    public void plainStoredPasswordIsHashedAndSavedBackWhileHashIsKept() throws Exception {
        RecordStoreCacheTest.createStore("logintest");
        RecordStoreCache store = new RecordStoreCache("logintest");
        assertFalse(new LoginSession(store).isLoggedIn());

        store.put(KEY, "1", "0912345678\u0015secret\u0015false".getBytes());
        LoginSession s = new LoginSession(store);
        String hash = new Md5Encoder("secret").getHash();
        assertTrue(s.isLoggedIn());
        assertEquals("0912345678", s.username);
        assertEquals(hash, s.password);
        assertEquals("0912345678\u0015" + hash + "\u0015false", new String(store.getRecord(KEY).toArray()));
        store.close();

        LoginSession again = new LoginSession(new RecordStoreCache("logintest"));
        assertEquals("a stored hash is not hashed twice", hash, again.password);
    }
}
