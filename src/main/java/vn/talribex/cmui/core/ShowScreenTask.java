package vn.talribex.cmui.core;

import unnamed.AppScreen;

/**
 * Shows a screen on the desktop from the main thread
 */
final class ShowScreenTask implements Runnable {
    private final AppManager manager;
    private final AppScreen screen;

    ShowScreenTask(AppManager m, AppScreen s) {
        this.manager = m;
        this.screen = s;
    }

    public final void run() {
        if (AppManager.desktop != null) {
            AppManager.desktop.show(screen);
        }
    }
}
