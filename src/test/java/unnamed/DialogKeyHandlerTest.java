package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DialogKeyHandlerTest {

    @Test
    public void selectFiresOnlyTheNextMenuElseThePreviousOne() {
        final StringBuffer fired = new StringBuffer();
        MenuPopup popup = new MenuPopup(new Menu());
        Component before = new Menu() {
            public boolean fireAction() { fired.append("before "); return true; }
        };
        Component item = new MenuListItem(), after = new Menu() {
            public boolean fireAction() { fired.append("after "); return true; }
        };
        popup.addChild(before).addChild(item).addChild(after);
        Container keys = popup.getKeyHandler();

        keys.setFocus(item);
        assertTrue(keys.handleKey((byte) 10, -5));
        assertEquals("after ", fired.toString());
        assertSame(after, keys.getFocused());

        after.onDetach();
        keys.setFocus(item);
        keys.handleKey((byte) 10, -5);
        assertEquals("after before ", fired.toString());
    }
}
