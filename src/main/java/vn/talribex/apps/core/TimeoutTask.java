/*
 * Handles a request timeout by hiding the loading indicator and showing a popup that offers to
 * retry the pending URL.
 */
package vn.talribex.apps.core;

import unnamed.Localizer;
import vn.talribex.cmui.core.Popup;

//Thong bao timeout va cho phep thu lai trang dang cho
final class TimeoutTask implements Runnable {

    private final XSBD host;

    TimeoutTask(XSBD controller) {
        this.host = controller;
    }

    public final void run() {
        XSBD.hideLoading(host);
        String msg = new StringBuffer().append(Localizer.getString("TIMEOUT")).append(" ").append(Localizer.getString("TRY_AGAIN")).toString();
        Popup.showPopup(msg, "goto(" + XSBD.currentUrl + ")", null, 0);
        // Cleared only after the retry action string has already captured the URL.
        XSBD.currentUrl = null;
    }
}
