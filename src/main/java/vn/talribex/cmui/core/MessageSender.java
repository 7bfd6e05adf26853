package vn.talribex.cmui.core;

import unnamed.Component;
import unnamed.NamedArgs;

/**
 * Builds commands from action strings and sends them to the application
 */
public final class MessageSender {

    public static NamedArgs createMessage(String action, Component source) {
        if (action == null) {
            return null;
        }
        return ScreenLoader.parseCommand(action, source);
    }

    public static void sendMessage(NamedArgs c) {
        if (c == null || c.getName() == null) {
            return;
        }
        String name = c.getName();
        AppManager manager = AppManager.currentInstance();
        if (name.startsWith("!")) {
            if ("!exit".equals(name)) {
                manager.destroyApp(true);
            }
            return;
        }
        manager.onMessage(name, c.getArgs());
    }
}
