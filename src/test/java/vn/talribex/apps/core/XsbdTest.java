package vn.talribex.apps.core;

import static org.junit.Assert.*;
import static vn.talribex.cmui.core.App.*;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import unnamed.AppScreen;
import unnamed.Color;
import unnamed.Component;
import unnamed.Container;
import unnamed.DatePicker;
import unnamed.TextFont;
import unnamed.ImageCache;
import unnamed.Localizer;
import unnamed.Picture;
import unnamed.ProgressGauge;
import unnamed.Reader;
import unnamed.TextInput;
import unnamed.Ticker;
import vn.talribex.cmui.core.AppManager;
import vn.talribex.cmui.core.ComponentBuilder;
import vn.talribex.cmui.core.ScreenLoader;

/** End-to-end: the XSBD MIDlet on MicroEmulator against the stand-in server, one test per feature, in run order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XsbdTest {
    static final String HOME = "/xsbd/home.td?temp_id=home";
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @BeforeClass
    public static void up() throws Exception {
        start();
    }

    static AppScreen screen() {
        return desktop().getCurrentScreen();
    }

    static void open(String url, String shows) throws Exception {
        send("goto(" + url + ")");
        await(url, () -> popup() == null && text(screen()).contains(shows));
    }

    static void type(String field, String value) throws Exception {
        onMain(() -> ((TextInput) screen().findComponent(field)).setText(value));
    }

    // ---- start and account

    @Test
    public void t01_start() throws Exception {
        assertTrue(screen().findComponent("msg_pane") instanceof Ticker);
        await("config stored", () -> record("ibet_data", "/resource/getfile.td?temp_id=cf01") != null);
        await("server's stylesheet", () -> log().contains("temp_id=c01 -> 200 text/css")
                && ((Color) ScreenLoader.getStyle("screentopbar", null, "background-color")).getValue() == 0xb00000);
    }

    @Test
    public void t02_signupThenLogin() throws Exception {
        Component splash = screen();
        assertTrue(popup() + "|" + Localizer.getString("REGISTRATION"), popup().contains(Localizer.getString("REGISTRATION")));
        key(LEFT_SOFT);
        await("sign-up", () -> log().contains("GET /taikhoan/dangky.td -> 303"));
        await("account stored", () -> record("persistent", "/taikhoan/dangnhap.td") != null);
        String[] account = new String(record("persistent", "/taikhoan/dangnhap.td"), "UTF-8").split("\u0015");
        assertTrue(log().contains("new account " + account[0]));
        assertEquals(Localizer.getString("LOGINING"), splash.findComponent("msg_pane").getText());
        await("home", () -> log().contains("POST /taikhoan/dangnhap.td -> 200") && text(screen()).contains("Kết quả XSMB mới nhất"));
    }

    // ---- pages

    @Test
    public void t03_openPage() throws Exception {
        open("/bongda/lich.td?temp_id=list", "Arsenal - Everton");
        assertEquals(5, count(screen(), "listitem"));
        open("/bongda/bxh.td?temp_id=detail", "Ngoại hạng Anh");
        assertTrue(text(screen().findComponent("cont_pane")).contains("Liverpool"));
        send("goto(/xsbd/khong.td?temp_id=list)");
        await("timeout", () -> popup() != null && popup().contains(Localizer.getString("TRY_AGAIN")));
        assertTrue(popup().contains(Localizer.getString("TIMEOUT")));
        key(LEFT_SOFT);
        await("try again", () -> count("GET /xsbd/khong.td?temp_id=list -> 404") == 2);
    }

    @Test
    public void t04_backHomeRefresh() throws Exception {
        open(HOME, "Kết quả XSMB mới nhất");
        AppScreen home = screen();
        int homeGets = count("GET " + HOME + " ->");
        open("/bongda/lich.td?temp_id=list", "Arsenal - Everton");
        key(RIGHT_SOFT);
        await("back", () -> screen() == home);
        open("/bongda/lich.td?temp_id=list", "Arsenal - Everton");
        key(LEFT_SOFT);
        await("home", () -> screen() == home);
        assertEquals(homeGets, count("GET " + HOME + " ->"));
        send("refresh(" + HOME + ")");
        await("refreshed", () -> count("GET " + HOME + " ->") == homeGets + 1 && screen() != home
                && text(screen()).contains("Kết quả XSMB mới nhất"));
        open("/bongda/lich.td?temp_id=list", "Arsenal - Everton");
        open(HOME, "Kết quả XSMB mới nhất");
        assertEquals("kept in ram until it expires", homeGets + 1, count("GET " + HOME + " ->"));
        open("/bongda/lich.td?temp_id=list", "Arsenal - Everton");
        int[] repeats = {0};
        Container counter = new Container() {
            public boolean handleKey(byte type, int key) {
                repeats[0] += type == 12 ? 1 : 0;
                return false;
            }
        };
        onMain(() -> { desktop().addContainer(counter); return null; });
        hold('#');
        onMain(() -> { desktop().removeContainer(counter); return null; });
        assertTrue("a held key repeats at a pace: " + repeats[0], repeats[0] > 0 && repeats[0] < 200);
        key(RIGHT_SOFT);
        await("caches emptied, back asks again", () -> count("GET " + HOME + " ->") == homeGets + 2
                && text(screen()).contains("Kết quả XSMB mới nhất"));
        open("/bongda/lich.td?temp_id=list", "Arsenal - Everton");
        int fixtures = count("GET /bongda/lich.td");
        await("auto-refresh", () -> count("GET /bongda/lich.td") > fixtures);
    }

    @Test
    public void t05_submitForm() throws Exception {
        open("/xsbd/timkiem.td?temp_id=tim", "Số cần dò");
        String submit = "getsubmit(/xsbd/tim.td?temp_id=list,so,kieu,tinh,db)";
        type("so", "1");
        send(submit);
        await("check fails", () -> popup() != null && popup().contains("Vui lòng nhập từ 2 đến 5 chữ số"));
        key(LEFT_SOFT);
        type("so", "98765");
        send(submit);
        await("nothing found", () -> popup() != null && popup().contains(Localizer.getString("NO_DATA")));
        assertEquals("nothing sent when the check failed", 1, count("/xsbd/tim.td"));
        key(LEFT_SOFT);
        type("so", "68");
        send(submit);
        await("sent", () -> log().contains("GET /xsbd/tim.td?temp_id=list&so=68&kieu=duoi&tinh=tatca&db="));
        open("/xsbd/tracuu.td?temp_id=tracuu", "Ngày quay");
        DatePicker picker = (DatePicker) screen().findComponent("ngay");
        int shown = picker.getHeight();
        for (int i = 0; i < 12 && picker.getHeight() == shown; i++) {
            tap(picker, 5, 2); // the previous month's arrow
        }
        assertNotEquals("a month with another number of weeks", shown, picker.getHeight());
        int top = (Integer) get(picker, "headerHeight") + (Integer) get(picker, "weekHeight");
        int row = (Integer) get(picker, "cellHeight"), col = picker.getWidth() / 7;
        tap(picker, col / 2, top + row + row / 2);
        int day = Integer.parseInt(picker.getDate().substring(8));
        tap(picker, col / 2, top + 4 * row + 1); // the top of the fifth week
        assertEquals(day + 21, Integer.parseInt(picker.getDate().substring(8)));
        send("submit(/xsbd/ketqua.td?temp_id=detail,ngay,tinh)");
        await("posted", () -> log().contains("POST /xsbd/ketqua.td?temp_id=detail -> 204")
                && popup() != null && popup().contains("Miền Bắc ngày"));
        key(LEFT_SOFT);
        onMain(() -> screen().getScrollPane().addChild(
                ComponentBuilder.build(Reader.fromString("<textfield id='mk' constraints='password' encode='md5'/>"), null)));
        type("mk", "a");
        send("igetsubmit(/xsbd/ketqua.td?temp_id=detail,tinh,mk)");
        await("encoded", () -> log().contains("GET /xsbd/ketqua.td?temp_id=detail&tinh=mb&mk=0cc175b9c0f1b6a831c399e269772661 ->"));
    }

    @Test
    public void t06_textEntry() throws Exception {
        open("/xsbd/timkiem.td?temp_id=tim", "Số cần dò");
        TextInput field = onMain(() -> {
            TextInput t = (TextInput) ComponentBuilder.build(Reader.fromString("<textfield id='ten'/>"), null);
            screen().getScrollPane().addChild(t);
            screen().getKeyHandler().setFocus(t);
            return t;
        });
        key('2');
        key('2');
        key('3');
        await("multi-tap", () -> "bd".equals(field.getText()));
        Thread.sleep(1100);
        key('3');
        key('#');
        key('4');
        await("next key and mode", () -> "bddghi".startsWith(field.getText()) && field.getText().length() == 4);
        key(-8);
        await("clear", () -> field.getText().length() == 3);
        tap(screen().findComponent("so"));
        await("keyboard", () -> top().getTagName().equals("keyboard"));
        Component keys = top().firstChild.nextSibling.nextSibling.nextSibling;
        tap(child(keys, 5));
        tap(child(keys, 7));
        tap(top().findComponent("rightctn").firstChild.nextSibling);
        await("typed on screen", () -> "68".equals(screen().findComponent("so").getText()) && popup() == null);
    }

    static Component child(Component c, int i) {
        Component k = c.firstChild;
        while (i-- > 0) k = k.nextSibling;
        return k;
    }

    @Test
    public void t07_timer() throws Exception {
        open("/xsbd/timkiem.td?temp_id=tim", "Số cần dò");
        onMain(() -> screen().getScrollPane().addChild(ComponentBuilder.build(
                Reader.fromString("<timer value='1' onaction='goto(/xsbd/sms.td?temp_id=sms)'/>"), null)));
        await("time out runs onaction", () -> text(screen()).contains("Số điện thoại của bạn"));
    }

    // ---- device services

    @Test
    public void t08_smsActivation() throws Exception {
        open("/xsbd/sms.td?temp_id=sms", "Số điện thoại của bạn");
        String active = "active(sms://DK XSMB _phone_:8079,phone)";
        send(active);
        await("phone required", () -> popup() != null && popup().contains(Localizer.getString("PHONE_NUMBER")));
        key(LEFT_SOFT);
        assertEquals("", sms());
        type("phone", "0912345678");
        send(active);
        await("sms sent", () -> sms().equals("8079\tDK XSMB 0912345678\n"));
        await("sms popup", () -> popup() != null && popup().contains(Localizer.getString("SMS_SUCCESS")));
        key(LEFT_SOFT);
        send("show(sms://HUY XSMB:8079,Gửi tin hủy?)");
        await("confirm", () -> popup() != null && popup().contains("Gửi tin hủy?"));
        key(LEFT_SOFT);
        await("confirmed sms sent", () -> sms().endsWith("8079\tHUY XSMB\n"));
        await("sms popup", () -> popup() != null && popup().contains(Localizer.getString("SMS_SUCCESS")));
        key(LEFT_SOFT);
        send("active(sms://DK XSMB _phone_:80x9,phone)");
        await("refused", () -> popup() != null && popup().contains(Localizer.getString("SMS_ERROR")));
        key(LEFT_SOFT);
        assertFalse(sms().contains("80x9"));
    }

    @Test
    public void t09_call() throws Exception {
        Vector<String> asked = new Vector<>();
        Message.addListener((level, title, text, e) -> asked.add(text));
        send("call(tel:19001234)");
        await("platformRequest", () -> asked.toString().contains("tel:19001234"));
    }

    // ---- server driven

    @Test
    public void t10_serverPopupComponentMessageScript() throws Exception {
        open(HOME, "Kết quả XSMB mới nhất");
        send("showpopup(/xsbd/tinnhanh.td)");
        await("server popup", () -> popup() != null && popup().contains("Tin nhanh: XSMB"));
        onMain(() -> {
            ProgressGauge gauge = new ProgressGauge();
            gauge.width = 102;
            gauge.setValue(127);
            gauge.paintScreen(Image.createImage(102, 8).getGraphics());
            assertEquals("the loading bar at 128 of 256", gauge.getInnerWidth() / 2, gauge.findChild("gaugebar").getWidth());
            return null;
        });
        key(RIGHT_SOFT);
        await("closed", () -> popup() == null);
        send("showpopup(/bongda/tyso.td)");
        await("component", () -> text(screen().findComponent("tyso_pane")).contains("Man City 2 - 1 West Ham"));
        send("goto(/xsbd/ketqua.td?temp_id=detail&tinh=zz)");
        await("204 message", () -> popup() != null && popup().contains("Không có tỉnh"));
        key(LEFT_SOFT);
        Device device = DeviceFactory.getDevice();
        Vector<Object> vibrated = new Vector<>();
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Device.class},
                (p, m, a) -> {
                    if (m.getName().equals("vibrate")) vibrated.add(a[0]);
                    return m.invoke(device, a);
                }));
        try {
            open("/xsbd/thongbao.td?temp_id=list", "Đã có kết quả XSMB");
            await("notify", () -> vibrated.contains(1000));
        } finally {
            DeviceFactory.setDevice(device);
        }
    }

    @Test
    public void t11_resources() throws Exception {
        await("image stored", () -> record("ibet_data", "/resource/getfile.td?urlImg=xoso.png") != null);
        await("image cached", () -> record("images", "xoso.png") != null);
        Vector<Object> released = new Vector<>();
        Picture waiting = new Picture() {
            public Picture setImage(Image image) {
                released.add(String.valueOf(image));
                return super.setImage(image);
            }
        };
        waiting.setAttribute("src", "khong.png");
        waiting.setAttribute("style", "min-size: 8px 8px");
        onMain(() -> screen().getScrollPane().addChild(waiting)); // painted, it asks for its image
        await("404 image handled", () -> log().contains("urlImg=khong.png -> 404 image/png") && released.contains("null"));
        assertNull(record("images", "khong.png"));
        released.clear();
        onMain(() -> { // bytes that are not an image still answer the waiting picture
            ImageCache.loadImage(waiting, "hong.png");
            AppManager.getCurrentDataManager().saveCache("/resource/getfile.td?urlImg=hong.png", "không phải ảnh".getBytes());
            return null;
        });
        assertTrue(released.contains("null"));
        assertNull(onMain(() -> ImageCache.getImage("hong.png", false)));
        send("getfile(/resource/getfile.td?temp_id=system_bold_small)");
        await("bitmap font", () -> log().contains("temp_id=system_bold_small -> 200 font/hana")
                && "GlyphFont".equals(onMain(() -> TextFont.getFont("system", 1, 8)).getClass().getSimpleName()));
        assertEquals("a sign the bitmap font lacks is measured as it is drawn", (int) onMain(() ->
                TextFont.getFont("system", 1, 8).stringWidth("2") * 2 + Font.getDefaultFont().charWidth('–')),
                (int) onMain(() -> TextFont.getFont("system", 1, 8).stringWidth("2–2")));
        send("getfile(/resource/getfile.td?temp_id=cf01)");
        await("config revalidated", () -> log().contains("temp_id=cf01 -> 304"));
    }

    @Test
    public void t13_rotation() throws Exception {
        open(HOME, "Kết quả XSMB mới nhất");
        int w = desktop().getWidth(), h = desktop().getHeight();
        rotate(h, w);
        await("relaid out turned", () -> screen().getWidth() == h && screen().getHeight() == w
                && screen().getScrollPane().getWidth() <= h);
        rotate(w, h);
        await("relaid out back", () -> screen().getWidth() == w && screen().getHeight() == h);
    }

    @Test
    public void t14_connectionTrouble() throws Exception {
        XSBD app = (XSBD) XSBD.currentInstance();
        open("/xsbd/timkiem.td?temp_id=tim", "Số cần dò");
        System.setProperty("xsbd.idle", "300");
        int closed = count("disconnect");
        open("/xsbd/tracuu.td?temp_id=tracuu", "Ngày quay");
        await("server closed", () -> count("disconnect") > closed);
        System.clearProperty("xsbd.idle");
        Object session = get(app.network, "sessionId");
        assertNotNull(session);
        open("/xsbd/timkiem.td?temp_id=tim", "Số cần dò");
        assertTrue(log().contains("useragent Reconnect: true, Session-ID: " + session));

        onMain(() -> {
            app.network.setAddress("localhost:1", null);
            app.network.reconnect();
            return null;
        });
        await("unreachable", () -> popup() != null && popup().contains(Localizer.getString("CONNECT_ERROR")));
        key(RIGHT_SOFT);

        int connects = count("[standin] connect");
        app.network.handleError((byte) -5, "cannot connect to server", new ConnectionNotFoundException());
        await("next ip", () -> log().contains("http GET http://ipserver.example/ip-list.txt HTTP/1.1 -> 200")
                && count("[standin] connect") > connects && popup() != null && popup().contains(Localizer.getString("OTHER")));
        key(LEFT_SOFT);
        app.network.handleError((byte) -5, "cannot connect to server", new ConnectionNotFoundException());
        await("list used up", () -> popup() != null && popup().contains(Localizer.getString("CONNECT_ERROR")));
        key(RIGHT_SOFT);
        open("/xsbd/tracuu.td?temp_id=tracuu", "Ngày quay");
    }

    @Test
    public void t15_menusAndExit() throws Exception {
        XSBD app = (XSBD) XSBD.currentInstance();
        open(HOME, "Kết quả XSMB mới nhất");
        int homeGets = count("GET " + HOME + " ->");
        key(LEFT_SOFT);
        await("menu", () -> text(top()).contains("Làm mới"));
        key(-2);
        key(LEFT_SOFT);
        await("refreshed", () -> count("GET " + HOME + " ->") == homeGets + 1);
        await("home", () -> popup() == null && text(screen()).contains("Kết quả XSMB mới nhất"));
        key(RIGHT_SOFT);
        await("asks", () -> popup() != null && popup().contains(Localizer.getString("EXIT")));
        key(RIGHT_SOFT);
        await("cancelled", () -> popup() == null);
        assertSame(app, MIDletBridge.getCurrentMIDlet());
        key(RIGHT_SOFT);
        await("asks", () -> popup() != null && popup().contains(Localizer.getString("EXIT")));
        press(LEFT_SOFT);
        await("ended", () -> MIDletBridge.getCurrentMIDlet() != app);
    }

    @Test
    public void t12_errorReport() throws Exception {
        XSBD app = (XSBD) XSBD.currentInstance();
        onMain(() -> {
            app.onError(5, "report test", new RuntimeException("boom"));
            new LogFlushTask(app).run();
            return null;
        });
        await("reported", () -> log().contains("POST /log/report.td") && log().contains("report test"));
    }
}
