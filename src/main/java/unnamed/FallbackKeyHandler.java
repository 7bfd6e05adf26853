/*
 * Container around one content component that offers a key to handleSpecialKey whenever the
 * inherited key handling does not consume it.
 */
package unnamed;

final class FallbackKeyHandler extends Container {

    FallbackKeyHandler(AppScreen appScreen, Component content, boolean flag) {
        super(content, false);
    }

    public final boolean handleKey(byte keyAction, int keyCode) {
        if (!super.handleKey(keyAction, keyCode)) {
            return handleSpecialKey(keyAction, keyCode);
        }
        return true;
    }
}
