package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;

/**
 * Plays a sound resource in the background
 */
final class FetchThread extends Thread {
    private final String name;

    FetchThread(String name) {
        this.name = name;
    }

    public final void run() {
        try {
            InputStream in = getClass().getResourceAsStream("/" + name);
            if (in != null) {
                Manager.createPlayer(in, "audio/midi").start();
            }
        } catch (Throwable t) {
        }
    }
}
