package vn.talribex.apps.core;

//Mo lai trang de cho phep user tro lai cac thao tac neu server ko phan hoi
final class ConnectionCheckTask implements Runnable {

    private final XSBD host;
    private final String pageId;

    ConnectionCheckTask(XSBD controller, String pageId) {
        this.host = controller;
        this.pageId = pageId;
    }

    public final void run() {
        if (pageId.equals(host.currentScreenId)) {//Neu doi trang ko thanh cong
            XSBD.openPage(host, pageId, false);
            host.restorePosition = true;
        }
    }
}
