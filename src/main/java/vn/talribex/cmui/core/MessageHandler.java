package vn.talribex.cmui.core;

/**
 * Observer pattern
 */
public interface MessageHandler {

    /**
     * Nhan tin nhan tu he thong
     */
    void handleMessage(byte state, String info);

    /**
     * Nhan tin nhan loi tu he thong
     */
    void handleError(byte state, String info, Throwable t);
}
