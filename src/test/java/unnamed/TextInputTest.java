package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextInputTest {

    private static TextInput field(String regex, String text) {
        TextInput t = new TextInput();
        t.setAttribute("regex", regex);
        t.setAttribute("report", "bad");
        t.setAttribute("text", text);
        return t;
    }

    @Test
    public void regexValidationReportsOnlyMismatches() {
        assertNull(field("^09[0-9]{8,9}", "0912345678").getErrorMessage());
        assertEquals("too short", "bad", field("^09[0-9]{8,9}", "0912").getErrorMessage());
        assertEquals("too long", "bad", field("^09[0-9]{8,9}", "09123456789012").getErrorMessage());
        assertEquals("wrong prefix", "bad", field("^09[0-9]{8,9}", "0812345678").getErrorMessage());
        assertEquals("letter", "bad", field("^09[0-9]{8,9}", "0912a45678").getErrorMessage());
        assertNull(field("[a-z0-9_]{3,12}@[a-z.]{3,}", "me_1@mail.vn").getErrorMessage());
        assertEquals("bad", field("[a-z0-9_]{3,12}@[a-z.]{3,}", "me_1mail.vn").getErrorMessage());
        assertEquals("bad", field("[!0-9]{1,}", "1abc").getErrorMessage());
        assertNull(new TextInput().getErrorMessage());
    }

    @Test
    public void maxsizeTruncatesAndMd5EncodingHashesTheValue() {
        TextInput t = new TextInput();
        t.setAttribute("maxsize", "4");
        t.setAttribute("text", "123456");
        assertEquals("1234", t.getText());
        assertEquals("1234", t.getValue());
        t.setAttribute("encode", "md5");
        t.setAttribute("maxsize", "100");
        t.setAttribute("text", "secret");
        assertEquals(new Md5Encoder("secret").getHash(), t.getValue());
        assertEquals("secret", t.getText());
    }
}
