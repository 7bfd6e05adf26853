package vn.talribex.cmui.core;

/**
 * Device settings
 */
public final class DeviceInfo {

    /**
     * @return true when downloaded bitmap fonts are not used
     */
    public static boolean useSystemFont() {
        return false;
    }
}
