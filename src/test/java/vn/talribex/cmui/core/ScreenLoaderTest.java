package vn.talribex.cmui.core;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

import unnamed.Alignment;
import unnamed.BoxLayout;
import unnamed.Color;
import unnamed.ContainerLayout;
import unnamed.LayoutBox;
import unnamed.LayoutParams;
import unnamed.NamedArgs;
import unnamed.Padding;
import unnamed.Gap;
import unnamed.Reader;

public class ScreenLoaderTest {

    @Test
    public void parseCommandSplitsNameAndTrimmedArgs() {
        NamedArgs c = ScreenLoader.parseCommand(" submit( /tk/doi.td?temp_id=t01&a=1 , pass ,|phone|) ", null);
        assertEquals("submit", c.getName());
        assertArrayEquals(new Object[] {"/tk/doi.td?temp_id=t01&a=1", "pass", "|phone|"}, c.getArgs());
        NamedArgs plain = ScreenLoader.parseCommand("home", null);
        assertEquals("home", plain.getName());
        assertEquals(0, plain.getArgs().length);
        assertEquals(0, ScreenLoader.parseCommand("refresh()", null).getArgs().length);
    }

    @Test
    public void parseDeclarationsGivesEachPropertyItsValueType() {
        Hashtable d = ScreenLoader.parseDeclarations("layout: boxlayout(true,center); LAYOUT-DATA: sld(right,-1,1);"
                + " align: bottom-right; margin: 4; padding: 1 2; border: 1 2 3; gap: 3 5; min-size: 10px 20px;"
                + " background-color: #102030; font-size: large; font-style: bold italic; font-face: Arial;"
                + " padding-top: x; gap: bad; ; nocolon");
        assertTrue(d.get("layout") instanceof BoxLayout);
        LayoutParams ld = (LayoutParams) d.get("layout-data");
        assertSame(Alignment.RIGHT, ld.alignment);
        assertTrue("-1 means the preferred width", ld.width < 0);
        assertSame(Alignment.BOTTOM_RIGHT, d.get("align"));
        assertPadding(4, 4, 4, 4, (Padding) d.get("margin"));
        assertPadding(1, 2, 1, 2, (Padding) d.get("padding"));
        assertPadding(1, 2, 3, 2, (Padding) d.get("border"));
        Gap gap = (Gap) d.get("gap");
        assertEquals(3, gap.x);
        assertEquals(5, gap.y);
        LayoutBox min = (LayoutBox) d.get("min-size");
        assertEquals(10, min.width);
        assertEquals(20, min.height);
        assertEquals(0x102030, ((Color) d.get("background-color")).getValue());
        assertEquals(new Integer(16), d.get("font-size"));
        assertEquals(new Integer(3), d.get("font-style"));
        assertEquals("Arial", d.get("font-face"));
        assertEquals("unknown properties keep the string", "x", d.get("padding-top"));
        assertSame(ContainerLayout.INSTANCE, ScreenLoader.parseDeclarations("layout:staticlayout").get("layout"));
    }

    private static void assertPadding(int t, int r, int b, int l, Padding p) {
        assertEquals(t, p.top);
        assertEquals(r, p.right);
        assertEquals(b, p.bottom);
        assertEquals(l, p.left);
    }

    @Test
    public void laterRulesOverrideAndPseudoStatesHaveTheirOwnRules() {
        ScreenLoader.loadStylesheet(Reader.fromString("/* theme */ sltag { color: #ff0000; padding: 1 2 3 4 }\n"
                + "SLTAG:hover, sltwo { color: #00ff00 }\n/* sltag { color: #111111 } */\n"
                + "sltag { color: #0000ff; align: center }"));
        assertEquals(0x0000ff, ((Color) ScreenLoader.getStyle("sltag", null, "color")).getValue());
        assertPadding(1, 2, 3, 4, (Padding) ScreenLoader.getStyle("sltag", null, "padding"));
        assertSame(Alignment.CENTER, ScreenLoader.getStyle("sltag", null, "align"));
        assertEquals(0x00ff00, ((Color) ScreenLoader.getStyle("sltag", "hover", "color")).getValue());
        assertEquals(0x00ff00, ((Color) ScreenLoader.getStyle("sltwo", null, "color")).getValue());
        assertNull(ScreenLoader.getStyle("sltag", "hover", "padding"));
        assertNull(ScreenLoader.getStyle("sltag", "selected", "color"));
        assertNull(ScreenLoader.getStyle("sltag", null, "font-face"));
    }
}
