package vn.talribex.apps.core;

import static org.junit.Assert.*;
import static vn.talribex.cmui.core.App.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Localizer;
import unnamed.Ticker;
import vn.talribex.cmui.core.ScreenLoader;

/** End-to-end: the XSBD MIDlet on MicroEmulator against the stand-in server, one test per job, in run order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XsbdTest {

    @BeforeClass
    public static void up() throws Exception {
        start();
    }

    @Test
    public void j1_start() throws Exception {
        assertTrue(desktop().getCurrentScreen().findComponent("msg_pane") instanceof Ticker);
        await("config stored", () -> record("ibet_data", "/resource/getfile.td?temp_id=cf01") != null);
        await("stylesheet", () -> log().contains("temp_id=c01 -> 200 text/css"));
        assertNotNull(ScreenLoader.getStyle("screen", null, "background-color"));
        assertEquals("Hủy", Localizer.getString("CANCEL"));
    }
}
