/*
 * Application controller for the client. initNetwork opens the record stores, the account, the
 * resource fetcher and the server connector, and it must run before any method that uses the cache
 * manager or the network. Server responses enter through handleNetworkPacket and processData,
 * while UI and server-script commands enter through onMessage; both paths meet at requestPage and
 * loadScreen. A screen is drawn only when both its XML and its decoded data for currentUrl are at
 * hand, and whichever of the two arrives second triggers loadScreen. The shared state is
 * currentUrl, currentData, currentPage and the three CacheManager caches.
 */
package vn.talribex.apps.core;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ServerConnector;
import unnamed.StringUtil;
import unnamed.ScrollPane;
import unnamed.ListItem;
import unnamed.EmbeddedDocument;
import unnamed.TextFont;
import unnamed.Reader;
import unnamed.SmsSender;
import unnamed.LoginSession;
import unnamed.Localizer;
import unnamed.Ticker;
import unnamed.Container;
import unnamed.ResourceLoader;
import unnamed.Component;
import unnamed.HttpResponse;
import unnamed.HttpRequest;
import unnamed.AdvertiseMenu;
import unnamed.RecordStoreCache;
import unnamed.NamedArgs;
import unnamed.TextInput;
import unnamed.FormatException;
import unnamed.Codec;
import unnamed.ImageCache;
import unnamed.AppScreen;
import unnamed.ProgressGauge;
import unnamed.PopupBox;
import unnamed.ByteBuffer;
import unnamed.NamedMap;
import unnamed.Tokenizer;

import vn.talribex.cmui.core.AppManager;
import vn.talribex.cmui.core.DeviceInfo;
import vn.talribex.cmui.core.Popup;
import vn.talribex.cmui.core.ScreenLoader;

public class XSBD extends AppManager {
    /**
     * Set by error code -4. needsReconnect reports it until markAsConnecting clears it.
     */
    private boolean connectionLost = false;
    /**
     * Cleared by the "shutdown" command; after that, packets are ignored and no reconnect is asked
     * for.
     */
    private boolean running = true;
    ServerConnector network;
    /**
     * URL whose response should become the next screen. Null means no screen is awaited, so late
     * responses are cached but not shown.
     */
    static String currentUrl;
    /**
     * URL of the displayed screen, sent to the server in the Current-Position header.
     */
    String currentScreenId = "";
    private int savedX, savedY;
    /**
     * Scroll offset saved by savePreferPosition; -1 means there is nothing for loadScreen to
     * restore.
     */
    private int savedItemIndex = -1;

    /**
     * Static, so the loading popup and its gauge are built once and then reused.
     */
    private static PopupBox loadingscreen;
    private static ProgressGauge loadingbar;
    /**
     * Collects the messages of positive error codes, for the scheduled LogFlushTask.
     */
    StringBuffer errorLog = new StringBuffer(200);
    private AppScreen currentPage;

    public boolean needsReconnect() {
        return connectionLost && this.running;
    }// end method

    public void markAsConnecting() {
        connectionLost = false;
    }// end method

    /**
     * Negative codes pick a UI or recovery action, and positive codes are appended to errorLog.
     * Any non-null error has its stack trace printed. Code -11 sets its flag and then falls
     * through to default.
     */
    public void onError(int type, String tag, Throwable error) {
        switch (type) {
            case -6:
                Popup.showCommandMessage(Localizer.getString("PERMISSION"), "!exit");
                break;
            // -10 is the code these classes use for out-of-memory failures.
            case -10:
                collectGarbage();// Thu don dep bo nho
                break;
            case -3:
                Popup.showMessage(Localizer.getString("SMS_SUCCESS"));
                break;
            case -2:
                Popup.showMessage(Localizer.getString("PERMISSION"));
                break;
            case -1:
                Popup.showMessage(Localizer.getString("SMS_ERROR"));
                break;
            case -4:
                this.connectionLost = true;
                break;
            case -5:
                // A ConnectionNotFoundException means the address could not be reached, so the
                // next server address is tried; any other failure shows a connection error.
                if (error instanceof ConnectionNotFoundException)
                    this.network.connectNextIp();
                else this.network.showConnectError();
                break;
            case -11:
                // Sets the flag that initNetwork checks at the next start to delete the
                // "ibet_data" store.
                if (persistentStore != null)
                    persistentStore.put("markdelete", "now", new byte[]{1});
            default:
                break;
        }// end switch
        if (type > 0) {
            errorLog.append("\n====>App message:").append(tag);
            if (error != null) {
                errorLog.append("\n->Error message:").append(error.getMessage());
            }
            // Only the first positive error schedules a flush, 60000 ms later. errorReported is
            // reset only by initNetwork.
            if (!errorReported) {
                errorReported = true;
                this.schedule(new LogFlushTask(this), 60000);
            }
        }
        if (error != null) {
            error.printStackTrace();
        }
    }

    /**
     * While a server popup is open, focus lives in the desktop content panel; otherwise it lives
     * in the current page. Returns null when neither exists.
     */
    private Component getFocusedComponent() {
        Container top;
        if (this.popupShown)
            top = getCurrentDesktop().getContentPanel();
        else if (this.currentPage != null)
            top = this.currentPage.getFocusManager();
        else return null;
        return top != null ? top.getFocused() : null;
    }

    /**
     * Both stores are opened by initNetwork, which must have run first.
     */
    public void onDestroyed() {
        persistentStore.close();
        dataStore.close();
    }

    /**
     * Dispatches on the status code, then runs any Script header whatever the status was. Packets
     * that arrive after shutdown are dropped.
     */
    public void handleNetworkPacket(HttpResponse response) {
        if (!this.running) return;
        switch (response.getStatusCode()) {
            case 304:
                // A 304 reuses the body stored under the request URL and falls through to the 200
                // handling. Without a stored record, the response body is left as it came.
                ByteBuffer br = dataStore.getRecord(response.getRequestUrl());
                if (br != null) {
                    response.setBody(br.toArray());
                }

            case 200:
                this.processData(response);
                // Responses marked "forever" are also handed to a ConfigPacketThread that runs on
                // its own thread.
                if ("forever".equals(response.getCacheControl())) {
                    ConfigPacketThread thread = new ConfigPacketThread(this, response);
                    thread.start();
                }// .. end if
                break;
            // A 204 with text/text shows the body as a message, or NO_DATA when the body is empty,
            // and then closes the loading popup.
            case 204:
                if ("text/text".equals(response.getContentType())) {
                    if (response.getBody() == null)
                        Popup.showMessage(Localizer.getString("NO_DATA"));
                    else {
                        try {
                            Popup.showMessage(new String(response.getBody(), "UTF-8"));
                        } catch (UnsupportedEncodingException ex) {
                            Popup.showMessage(new String(response.getBody()));
                        }
                    }
                    hideLoadingScreen();
                }
                break;
            case 303:
                // A 303 reply to the signup URL carries the new credentials under "data". They are
                // saved to the persistent store before login is sent, and a decoding error is
                // reported with code 1.
                if ("/taikhoan/dangky.td".equals(response.getRequestUrl()) && response.getBody() != null) {
                    try {
                        LoginSession account = this.getAccount();
                        Reader reader = Reader.create(response.getBody(), (byte) 1);
                        NamedMap data = (NamedMap) Codec.instance.decode(reader);
                        NamedMap user;
                        if (data != null && (user = (NamedMap) data.get("data")) != null) {
                            account.username = (String) user.get("username");
                            account.password = (String) user.get("password");
                            account.saveSession(this.persistentStore);
                        }
                        this.setMessage(Localizer.getString("LOGINING"));
                        this.account.sendLogin(this.network);
                    } catch (FormatException e) {
                        this.handleError((byte) 1, "Account signup error", e);
                    }
                }
                break;
            case 404:
                String contentType = response.getContentType();
                // A missing image is recorded in the data manager's cache with a null body.
                if (contentType != null && contentType.startsWith("image")) {
                    dataManager.saveCache(response.getRequestUrl(), null);
                }
                break;
        }// end switch
        String script = response.getHeader("Script");
        if (script != null) {
            this.runScripts(script);
        }
    }// end method

    boolean errorReported;
    private AdvertiseMenu currentData;
    private CacheManager cacheManager;
    RecordStoreCache dataStore;
    private RecordStoreCache persistentStore;
    private LoginSession account;

    /**
     * Loads the style set "c01" and the "vi" string bundle.
     */
    public void initDesktopStyles() {
        ScreenLoader.loadStyles("c01");
        Localizer.loadBundle("vi");
    }

    /**
     * Shows the splash screen, then logs in with the stored session or asks the user to sign up.
     * The popup's "signup" command comes back through onMessage.
     */
    public void initDesktopContent() {
        currentPage = ScreenLoader.loadScreen("splash", null);
        runOnDesktop(this.currentPage);

        if (this.getAccount().isLoggedIn()) {
            setMessage(Localizer.getString("LOGINING"));
            account.sendLogin(this.network);
        } else {
            Popup.showPopup(
                    Localizer.getString("REGISTRATION"),
                    "signup",
                    "!exit", 1);
        }
    }// end method

    /**
     * Writes into the "msg_pane" component only when it is a Ticker.
     */
    private void setMessage(String s) {
        if (this.currentPage != null) {
            Component pane = this.currentPage.findComponent("msg_pane");
            if (pane instanceof Ticker) {
                ((Ticker) pane).setText(s);
            } // end if
        } // end if
    }// end methodsetMessage

    /**
     * Dispatches a named command with its arguments. Returns true only for "getfile" and for a
     * missing phone number, and false otherwise.
     */
    public boolean onMessage(Object event, Object[] args) {
        if ("goto".equals(event)) {
            this.requestPage((String) args[0], true);
        } else if ("askView".equals(event)) {
            Component focused = this.getFocusedComponent();
            if (focused != null)
                focused.showSoftKeys();
        } else if ("home".equals(event)) {
            this.showCachedPage((String) args[0], true);
        } else if ("back".equals(event)) {
            this.showCachedPage((String) args[0], false);
        } else if ("askExit".equals(event)) {
            String EXIT = Localizer.getString("EXIT");
            Popup.showPopup(EXIT, "!exit", null,
                    0);
        } else if ("active".equals(event)) {
            // args[0] is a URL template and each later argument names a TextInput; "_name_" in the
            // URL is replaced by that input's text. With url "a_p_b", argument "p" and text "123",
            // the URL becomes "a123b". An empty input stops the command with a prompt naming the
            // field.
            SmsSender sender = new SmsSender(this);
            String url = (String) args[0];
            for (int i = 1; i < args.length; i++) {
                String phoneNo = ((TextInput) this.currentPage.findComponent((String) args[i])).getText();
                if (phoneNo == null || phoneNo.length() == 0) {
                    String REQUIRE_PHONE_NUM = Localizer.getString("PHONE_NUMBER");
                    Popup.showMessage(REQUIRE_PHONE_NUM + " (" + args[i] + ")");
                    return true;
                }
                url = StringUtil.replace(url, "_" + args[i] + "_", phoneNo);
            }
            sender.parseUrl(url);
            new Thread(sender).start();
        } else if ("show".equals(event)) {
            // Wraps args[0] in an "active(...)" command, so confirming the popup runs the SMS
            // branch above.
            String messageComfirm = args[1].toString();
            String urlSend = new StringBuffer().append("active(")
                    .append(args[0]).append(")").toString();
            Popup.showPopup(messageComfirm, urlSend, null,
                    1);
        } else if ("submit".equals(event)) {
            this.submitForm(args, true);

        } else if ("isubmit".equals(event)) {
            this.submitForm(args, false);

        } else if ("getsubmit".equals(event)) {
            this.submitGetForm(args, true);
        }// end else if
        else if ("igetsubmit".equals(event)) {
            this.submitGetForm(args, false);
        }// end else
        else if ("refresh".equals(event)) {
            String url = args[0].toString();
            // Removing the cached data forces requestPage to fetch it again. A second argument
            // saves the focus position for the new screen.
            cacheManager.screenCache.remove(url.hashCode());
            if (args.length > 1)
                this.savePreferPosition();
            this.requestPage(url, true);
        } else if ("cancel_request".equals(event)) {
            // Later responses no longer match currentUrl, so they are cached but not shown.
            currentUrl = null;
        } else if ("call".equals(event)) {
            try {
                this.platformRequest((String) args[0]);
            } catch (ConnectionNotFoundException ex) {
                Popup.showMessage(Localizer.getString("OTHER"));
            }

        }// end else
        else if ("igoto".equals(event)) {
            this.requestPage((String) args[0], false);
        } else if ("showpopup".equals(event)) {
            HttpRequest req = new HttpRequest((String) args[0]);
            req.setHeader("Current-Position", this.currentScreenId);
            network.enqueue(req, true);
            this.showLoadingBar();

        }// end else
        else if ("getfile".equals(event)) {
            this.network.requestResource((String) args[0], false);
            return true;
        }// end else
        else if ("notify".equals(event)) {
            this.playNotification((String) args[0]);
        }// end if
        else if ("shutdown".equals(event)) {
            // Stops packet handling and reconnect requests.
            this.running = false;
        } else if ("signup".equals(event)) {
            // Makes sure an account exists before the 303 signup reply fills it in.
            this.getAccount();
            network.enqueue(new HttpRequest("/taikhoan/dangky.td"), false);
        }// end else
        return false;
    }// end method

    private boolean popupShown;

    /**
     * Routes a response body by content type. Data providers and screen XML for the same temp id
     * are joined here, and whichever one completes the pair for currentUrl calls loadScreen.
     * Exceptions are reported with code 5 and out of memory with code -10.
     */
    public void processData(HttpResponse response) {
        try {
            String ctype = response.getContentType();
            if ("application/json".equals(ctype) || ctype.startsWith("multipart")) {
                this.currentData = this.cacheManager.createEntry(response.getHeader("Dataprovider"),
                        response.getBody());
                // Expires is read as milliseconds from now, so "30000" keeps the data valid for 30
                // s. A value that is not a number leaves the timeout unset here.
                String expire = response.getHeader("Expires");
                if (expire != null && this.currentData != null) {
                    try {
                        this.currentData.setTimeout(System.currentTimeMillis() + Long.parseLong(expire));
                    } catch (NumberFormatException e) {
                    }
                }
                if (response.getRequestUrl().equals(currentUrl)) {
                    byte[] xml = this.cacheManager.getData(ByteBuffer.extractTempId(currentUrl));
                    String strRefresh = response.getHeader("Auto-Refresh");
                    // Auto-Refresh schedules a ConnectionCheckTask after that many milliseconds,
                    // and such data is never put in the screen cache. A value that is not a number
                    // reaches the outer catch.
                    if (strRefresh != null) {
                        int timeout = Integer.parseInt(strRefresh);
                        this.schedule(new ConnectionCheckTask(this, currentUrl), timeout);
                    } else if ("ram".equals(response.getCacheControl())
                            && this.currentData != null) {
                        this.cacheManager.screenCache.put(currentUrl.hashCode(), this.currentData);
                    }
                    // If the XML has not arrived yet, the screen waits for the XML branch below.
                    if (xml != null && this.currentData != null) {
                        this.loadScreen(currentUrl, xml, currentData);
                        return;
                    }
                }
            } else if ("application/xml".equals(ctype)) {
                byte[] body = response.getBody();
                if (body == null)
                    return;
                // Popup and component XML are applied at once and are not cached.
                if ("popup".equals(response.getHeader("Type-Screen"))) {
                    Popup.openPopup(body, null);
                    this.popupShown = true;
                    hideLoadingScreen();
                    return;
                } else if ("component".equals(response.getHeader("Type-Screen"))) {
                    String idTag = response.getHeader("Component-ID");
                    this.updateComponent(this.currentPage, idTag, Reader.create(body, (byte) 1), false);
                    hideLoadingScreen();
                    return;
                }
                String sessionkey = ByteBuffer.extractTempId(response.getRequestUrl());
                // Loads the screen when its data has already arrived. The XML is cached by temp id
                // either way, so a later data response or requestPage can find it.
                if (this.currentData != null && sessionkey.equals(ByteBuffer.extractTempId(currentUrl))) {
                    this.loadScreen(currentUrl, body, currentData);
                }
                cacheManager.dataCache.put(sessionkey.hashCode(), body);
            } else if (ctype.startsWith("image")) {
                dataManager.saveCache(response.getRequestUrl(), response.getBody());
            } else if ("text/css".equals(ctype)) {
                // Style sheets are read with reader mode 0; screen XML uses mode 1.
                Reader reader = Reader.create(response.getBody(), (byte) 0);
                ScreenLoader.loadStylesheet(reader);
            } else if ("font/hana".equals(ctype)) {
                // A 304 or the use of system fonts skips loading. The font name is the text after
                // the last '=', so "...?temp_id=f1" gives "f1".
                if (response.getStatusCode() == 304 || DeviceInfo.useSystemFont()) return;
                String url = response.getRequestUrl();
                TextFont.loadFont(response.getBody(), url.substring(url.lastIndexOf('=') + 1));
            } else if ("application/config".equals(ctype)) {
                // Config responses set the session id and the error-report URL, and save the
                // current server address.
                this.network.setSessionId(response.getSessionId());
                this.network.setPostUrl(response.getHeader("Error-Report"));
                this.network.saveCurrentIp();
            } else if ("text/text".equals(ctype)) {
                Object sessionid;
                if ((sessionid = response.getSessionId()) != null)
                    this.network.setSessionId(sessionid);
            }
        } catch (Exception ex) {
            this.handleError((byte) 5, "XSBD:processData", ex);
        } catch (OutOfMemoryError err) {
            this.handleError((byte) -10, "XSBD:processData:Out of memory", err);
        }
    }// end method

    /**
     * Records the scroll offset and the focused component's position, and needs a current page.
     * Without a scroll pane, savedItemIndex is left unchanged.
     */
    public void savePreferPosition() {
        Component curr = currentPage.getFocusManager().getFocused();
        ScrollPane sp = currentPage.getContentPanel().getScrollPane();
        if (sp != null)
            this.savedItemIndex = sp.getScrollOffset();
        if (curr != null) {
            this.savedX = curr.getX();
            this.savedY = curr.getY();
        }// end if
    }

    /**
     * Requests the page without the loading bar; b is ignored.
     */
    static void openPage(XSBD xsbd, String s, boolean b) {
        xsbd.requestPage(s, false);
    }

    /**
     * Closes any server popup, drops pending image loads and marks url as the awaited screen. Data
     * in the screen cache counts only until its timeout; missing or expired data is requested
     * again with the current screen id, and the stale entry is removed. When both cached XML and
     * data exist, the screen is drawn at once; otherwise the loading bar may show while
     * processData waits.
     */
    private void requestPage(String url, boolean showLoading) {
        if (this.popupShown) {
            this.popupShown = false;
            getCurrentDesktop().closeMenus();
        }
        ImageCache.clearPending();
        currentUrl = url;
        String sessionKey = ByteBuffer.extractTempId(url);
        byte[] xml = this.cacheManager.getData(sessionKey);
        AdvertiseMenu cacheScreen = (AdvertiseMenu) this.cacheManager.screenCache.get(url.hashCode());
        if (cacheScreen == null || cacheScreen.getTimeout() < System.currentTimeMillis()) {
            HttpRequest req = new HttpRequest(url);
            req.setHeader("Current-Position", this.currentScreenId);
            this.cacheManager.network.enqueue(req, true);
            if (cacheScreen != null) {
                this.cacheManager.screenCache.remove(url.hashCode());
                cacheScreen = null;
            }
        }
        this.currentData = cacheScreen;
        if (currentData != null && xml != null) {
            this.loadScreen(url, xml, currentData);
            return;
        }
        if (showLoading)
            this.showLoadingBar();
    }// end method

    /**
     * Takes the page out of the page cache. "home" passes initData true, which also drops every
     * other cached page. A miss falls back to a network request.
     */
    private void showCachedPage(String url, boolean initData) {
        AppScreen page = (AppScreen) this.cacheManager.pageCache.remove(url.hashCode());
        if (initData) {
            this.cacheManager.pageCache.clear();
        }
        if (page != null) {
            this.currentScreenId = url;
            this.currentPage = page;
            runOnDesktop(this.currentPage);
        } else {
            this.requestPage(url, true);
        }
        this.restorePosition = false;
    }

    /**
     * Tokens are separated by '&': "tone&vib" plays ding.mid and vibrates for 1000 ms. Unknown
     * tokens are ignored.
     */
    private void playNotification(String notify) {
        Tokenizer tokenizer = new Tokenizer(notify, "&");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if ("tone".equals(token)) {
                ByteBuffer.playSound("ding.mid");
            } else if ("vib".equals(token)) {
                vibrate(1000);
            } else if ("flash".equals(token)) {
                flashBackLight(1000);
            }// end else if
        }
    }// end method

    static void hideLoading(XSBD xsbd) {
        hideLoadingScreen();
    }

    private static void hideLoadingScreen() {
        if (loadingscreen != null)
            loadingscreen.onDetach();
    }

    boolean restorePosition;

    /**
     * The loading popup is hidden and currentUrl is cleared first, so a duplicate response does
     * not reload the screen. Running out of memory while parsing reports -10 and keeps the old
     * page.
     */
    private void loadScreen(String url, byte[] buffer, AdvertiseMenu data) {
        hideLoadingScreen();
        this.networkInitializing = false;
        currentUrl = null;
        // When set, the outgoing page's focus is saved so it can be restored on the new page.
        if (this.restorePosition) {
            this.restorePosition = false;
            this.savePreferPosition();
        }
        AppScreen page;
        try {
            page = ScreenLoader.parseScreen(buffer, data);
        } catch (OutOfMemoryError e) {
            handleError((byte) -10, "XSBD:LoadScreen:Out of memory", e);
            return;
        }
        if (page != null) {
            // A detail payload fills "cont_pane", or the whole page when that component is
            // missing.
            if (data instanceof EmbeddedDocument && ((EmbeddedDocument) data).getPayload() != null) {
                Reader reader = Reader.fromString(((EmbeddedDocument) data).getPayload());
                this.updateComponent(page, "cont_pane", reader, true);
            }// end if
            // The saved focus is applied once and then cleared.
            if (this.savedItemIndex >= 0) {
                page.setFocus(this.savedX, this.savedY, this.savedItemIndex);
                this.savedItemIndex = -1;
            }
            String currDataName = null;
            // When the data names the screen being left, that screen is cached under the hash of
            // the name and deactivated, so "back" can show it again.
            if ((currDataName = data.menu.getName()) != null
                    && currDataName.equals(this.currentScreenId)) {
                if (this.currentPage != null)
                    this.cacheManager.pageCache.put(currDataName.hashCode(), this.currentPage);
                this.currentPage.deactivate();
            }
            this.currentScreenId = url;
            this.currentPage = page;
        }
        // Cleared so that a later XML response is not paired with this data.
        this.currentData = null;
        runOnDesktop(this.currentPage);
    }

    /**
     * A found component has its focus cleared before it is refilled. If the component is missing,
     * showAll fills target itself; otherwise nothing is filled.
     */
    private static void updateComponent(Component target, String idTag, Reader is, boolean showAll) {
        Component comp = target.findComponent(idTag);
        if (comp != null) {
            Container cont = comp.getFocusManager();
            cont.clearFocus();
        } else if (showAll)
            comp = target;
        if (comp != null)
            ScreenLoader.fillComponent(comp, is);
    }// end method

    /**
     * args[0] is the POST URL and the later arguments name fields. The body takes the form
     * "a=..&b=.." with form-encoded values, and a failed field check aborts without sending.
     * currentUrl becomes the POST URL so that its reply is shown.
     */
    private void submitForm(Object[] args, boolean showLoading) {
        StringBuffer str = new StringBuffer(100);
        Component page = this.getCurrentDesktop()
                .getContentPanel().getRoot();
        if (args.length >= 2 && !this.appendParam(page, (String) args[1], str))
            return;
        for (int i = 2; i < args.length; i++) {
            str.append('&');
            if (!this.appendParam(page, (String) args[i], str))
                return;
        }
        byte[] buffer;
        try {
            // Encodes as UTF-8, falling back to the platform default encoding.
            buffer = str.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            buffer = str.toString().getBytes();
        }
        currentUrl = args[0].toString();
        HttpRequest req = ServerConnector.createPostRequest(
                args[0].toString(), buffer);
        req.setHeader("Current-Position", currentScreenId);
        network.enqueue(req, true);
        if (showLoading)
            this.showLoadingBar();
    }

    private boolean appendParam(Component page, String name, StringBuffer buff) {
        // A name like "|id|" takes the focused ListItem's value under the parameter "id". If the
        // focused component is not a ListItem, nothing is appended.
        if (name != null && (name.length() > 2 & name.charAt(0) == '|')
                && name.endsWith("|")) {
            Component curr = this.getFocusedComponent();
            if (curr instanceof ListItem) {
                String paramName = name.substring(1, name.length() - 1);
                buff.append(paramName).append('=').append(LoginSession.formEncode(((ListItem) curr).getValue()));
            }
        } else {
            Component comp = page.findComponent(name);
            if (comp instanceof TextInput) {
                // A TextInput reporting an error shows it and returns false, which stops the
                // submit. Other components give their text, and unknown names append nothing but
                // still return true.
                String errMsg = ((TextInput) comp).getErrorMessage();
                if (errMsg != null) {
                    Popup.showMessage(errMsg);
                    return false;
                }

                buff.append(name)
                        .append('=').append(LoginSession.formEncode(((TextInput) comp).getValue()));
            } else if (comp != null) {
                buff.append(name).append('=').append(LoginSession.formEncode(comp.getText()));
            }
        }
        return true;
    }

    /**
     * Builds a GET URL: "/a.td" with field "q" becomes "/a.td?&q=value". The result goes through
     * requestPage, so its cache key is the full URL.
     */
    private void submitGetForm(Object[] args, boolean showLoading) {
        StringBuffer url = new StringBuffer(100);
        String surl = (String) args[0];
        url.append(surl);
        if (surl.indexOf('?') == -1)
            url.append('?');
        Component page = this.getCurrentDesktop().getContentPanel().getRoot();

        for (int i = 1; i < args.length; i++) {
            url.append('&');
            if (!this.appendParam(page, (String) args[i], url))
                return;
        }
        this.requestPage(url.toString(), showLoading);
    }

    /**
     * Fills the background black and centers logo.png; clientW 240 and a 100-pixel-wide logo give
     * x = 70.
     */
    protected final void paintContent(Graphics g, int clientW, int clientH) {
        g.setColor(0x0);
        g.fillRect(0, 0, clientW, clientH);
        byte[] buff = new ResourceLoader(this).loadImage(
                "logo.png", false);
        Image logo = Image.createImage(buff, 0, buff.length);
        g.drawImage(logo, (clientW - logo.getWidth()) >> 1, (clientH - logo.getHeight()) >> 1, Graphics.TOP
                | Graphics.LEFT);
    }

    /**
     * Splits the script on ';' and feeds each parsed command into onMessage as if it came from the
     * UI.
     */
    private void runScripts(String script) {// run command from dataprovider packet
        String[] commands = StringUtil.split(script, ";");
        for (String sCommand : commands) {
            NamedArgs command = ScreenLoader.parseCommand(sCommand, null);
            onMessage(command.getName(), command.getArgs());
        }// end for
    }// end method

    /**
     * @return account
     */
    public LoginSession getAccount() {
        // Created lazily over dataStore if initNetwork has not set one.
        if (this.account == null) {
            this.account = new LoginSession(this.dataStore);
        }
        return this.account;
    }

    /**
     * The first call only loads g_prog.xml and finds its gauge; later calls show the popup when it
     * is hidden. Each call resets the gauge and sets a TimeoutTask to run on completion.
     */
    private void showLoadingBar() {
        if (loadingscreen != null && loadingbar != null) {
            if (!loadingscreen.isShown()) {
                this.getCurrentDesktop().showPopup(this.loadingscreen);
            }
        } else {
            this.loadingscreen = Popup.loadPopup("g_prog.xml",
                    null);
            loadingbar = (ProgressGauge) this.loadingscreen.findComponent("loaddingBar");
        }
        loadingbar.setValue(0);
        loadingbar.setOnComplete(new TimeoutTask(this));
    }

    /**
     * Drops cached pages and screen data but keeps the raw XML, then asks for garbage collection
     * and clears images.
     */
    public void collectGarbage() {
        this.cacheManager.pageCache.clear();
        this.cacheManager.screenCache.clear();
        System.gc();
        ImageCache.clearAll();
    }

    /**
     * The persistent store and account come first, then the data store guarded by markdelete, then
     * the fetcher and connector. cacheManager is created last because it needs the connector.
     */
    public void initNetwork() {
        this.networkInitializing = true;
        this.persistentStore = new RecordStoreCache("persistent");
        this.account = new LoginSession(this.persistentStore);
        ByteBuffer rec = this.persistentStore
                .getRecord("markdelete");
        // A flag of 1 means the data store was marked by code -11, or a previous open never
        // completed.
        if (rec != null && rec.getByte() == 1) {
            Container.deleteStore("ibet_data");
        }// end if
        // the data store stays marked for deletion until it has been opened
        this.persistentStore.put("markdelete", "now",
                new byte[]{1});
        this.dataStore = new RecordStoreCache("ibet_data");
        this.persistentStore.put("markdelete", "now",
                new byte[]{0});
        // Without a saved login, the account moves to dataStore and its session is written to the
        // persistent store.
        if (!account.isLoggedIn()) {
            this.account = new LoginSession(this.dataStore);
            this.account.saveSession(this.persistentStore);
        }
        ResourceFetcher fetcher = new ResourceFetcher(this, this.dataStore);
        switchDataManager(fetcher);
        // A stored server address replaces the default; its remaining bytes are read as a string
        // in the platform default encoding.
        rec = this.dataStore.getRecord("ibetDefaultIp");
        String defUrl = "dns.host.example:6655";
        if (rec != null) {
            defUrl = new String(rec.data, rec.getPosition(), rec.remaining());
        }// end if
        this.network = new ServerConnector(defUrl, this.dataStore);
        this.setCurrentNetworkManager(this.network);
        this.network.reconnect();
        this.cacheManager = new CacheManager(this.network);
        this.errorReported = false;
    }

    /**
     * True from initNetwork until the first screen is loaded.
     */
    public boolean isNetworkInitializing() {
        return this.networkInitializing;
    }

    private boolean networkInitializing;
}
