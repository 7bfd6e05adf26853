package vn.talribex.cmui.core;

import unnamed.Localizer;
import unnamed.MenuListItem;
import unnamed.PopupBox;
import unnamed.Reader;
import unnamed.Scope;
import unnamed.Ticker;

/**
 * Message boxes and popups
 */
public final class Popup {

    private static AppCanvas canvas;

    public static void init(AppCanvas c) {
        canvas = c;
    }

    public static void showMessage(String msg) {
        open(msg, null, null, false);
    }

    /**
     * Shows a message whose button runs the command
     */
    public static void showCommandMessage(String msg, String command) {
        open(msg, command, null, false);
    }

    /**
     * Shows a message with two buttons, a null command only closes the popup
     */
    public static void showPopup(String msg, String okCommand, String cancelCommand, int type) {
        open(msg, okCommand, cancelCommand, true);
    }

    private static PopupBox open(String msg, String okCommand, String cancelCommand, boolean cancel) {
        PopupBox box = new PopupBox();
        box.setContent(msg);
        MenuListItem item = box.getFirstItem();
        item.addChild(new Ticker().setText(Localizer.getString("SELECT")));
        if (okCommand != null) {
            item.setAttribute("onaction", okCommand);
        }
        if (cancel) {
            item = box.getSecondItem();
            item.addChild(new Ticker().setText(Localizer.getString("CANCEL")));
            if (cancelCommand != null) {
                item.setAttribute("onaction", cancelCommand);
            }
        }
        show(box);
        return box;
    }

    private static void show(PopupBox box) {
        Desktop desktop = AppManager.getCurrentDesktop();
        if (desktop != null) {
            desktop.showPopup(box);
        }
    }

    /**
     * Builds a popup from XML and shows it
     */
    public static PopupBox openPopup(byte[] xml, Scope ctx) {
        PopupBox box = (PopupBox) ComponentBuilder.build(Reader.create(xml, (byte) 1), ctx);
        if (box != null) {
            show(box);
        }
        return box;
    }

    /**
     * Builds a popup from an XML resource and shows it
     */
    public static PopupBox loadPopup(String file, Scope ctx) {
        byte[] xml = AppManager.getCurrentDataManager().loadXml(file, false);
        return xml != null ? openPopup(xml, ctx) : null;
    }
}
