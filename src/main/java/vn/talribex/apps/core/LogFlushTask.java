package vn.talribex.apps.core;

//Gui nhat ky loi va xoa bo dem
final class LogFlushTask implements Runnable {

    private final XSBD host;

    LogFlushTask(XSBD host) {
        this.host = host;
    }

    public final void run() {
        host.network.sendPost(host.errorLog.toString());
        host.errorLog = new StringBuffer(150);
        host.errorReported = false;
    }
}
