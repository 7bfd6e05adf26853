package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class CodecTest {

    @Test
    public void decodesNestedPageDataWithEscapesNumbersAndSkippedNulls() throws Exception {
        NamedMap page = (NamedMap) Codec.instance.decode(" {\"title\": \"Tin \\\"nóng\\\"\\n\\u0110\\u00e0\\\\/\","
                + "\"count\": -12, \"big\": 3000000000, \"rate\": 1.5e2, \"hot\": true, \"live\": false,"
                + "\"gone\": null, \"empty\": {}, \"none\": [],"
                + "\"data\": [ {\"id\": 7, \"name\": \"a\"}, null, [1, \"x\"] ] }");
        assertEquals("Tin \"nóng\"\nĐà\\/", page.get("title"));
        assertEquals(new Integer(-12), page.get("count"));
        assertEquals(new Long(3000000000L), page.get("big"));
        assertEquals(new Double(150), page.get("rate"));
        assertEquals(Boolean.TRUE, page.get("hot"));
        assertEquals(Boolean.FALSE, page.get("live"));
        assertNull(page.get("gone"));
        assertNotNull(page.get("empty"));
        assertEquals(0, ((ObjectList) page.get("none")).size());
        ObjectList data = (ObjectList) page.get("data");
        assertEquals("null elements are left out", 2, data.size());
        assertEquals(new Integer(7), ((NamedMap) data.get(0)).get("id"));
        assertEquals("a", ((NamedMap) data.get(0)).get("name"));
        assertEquals("x", ((ObjectList) data.get(1)).get(1));
        assertNull(Codec.instance.decode("   "));
    }

    @Test
    public void malformedInputThrowsFormatException() {
        String[] bad = {"{\"a\" 1}", "{\"a\":1", "[1 2]", "{a:1}", "\"open", "tru", "{\"a\":\"\\u00g1\"}",
                "{\"a\":1-2}", "@", "[1,"};
        for (int i = 0; i < bad.length; i++) {
            try {
                Codec.instance.decode(bad[i]);
                fail("accepted " + bad[i]);
            } catch (FormatException expected) {
            }
        }
    }
}
