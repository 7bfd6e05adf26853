package vn.talribex.cmui.core;

/**
 * Settings of the core UI.
 */
public final class CoreSettings {

    /**
     * True: the first soft-key menu is aligned as primary and the centre one
     * as secondary; otherwise every soft-key menu uses the alternate alignment.
     */
    public static boolean styledMenus;

    private CoreSettings() {
    }
}
