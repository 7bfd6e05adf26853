package unnamed;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;

import org.junit.Test;

public class TokenizerTest {

    @Test
    public void isTrueAcceptsOnlyTrueAndNotFalse() {
        assertTrue(Tokenizer.isTrue(" true "));
        assertTrue(Tokenizer.isTrue("!false"));
        assertFalse(Tokenizer.isTrue("false"));
        assertFalse(Tokenizer.isTrue("yes"));
        assertFalse(Tokenizer.isTrue(""));
        assertFalse(Tokenizer.isTrue(null));
    }

    @Test
    public void tokensSkipRunsOfDelimitersAndEndWithException() {
        Tokenizer tk = new Tokenizer(", numeric,, password ,", ", ");
        assertEquals(2, tk.countTokens());
        assertEquals(2, tk.countTokens());
        assertTrue(tk.hasMoreTokens());
        assertEquals("numeric", tk.nextToken());
        assertEquals("password", tk.nextToken());
        assertFalse(tk.hasMoreTokens());
        try {
            tk.nextToken();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }
}
