package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a sound resource in the background
 */
final class FetchThread extends Thread {
    private final String name;
    /** The last player created; closed before the next one is created. */
    private static Player player;

    FetchThread(String name) {
        this.name = name;
    }

    public final void run() {
        try {
            InputStream in = getClass().getResourceAsStream("/" + name);
            if (in != null) {
                if (player != null) {
                    player.close();
                }
                player = Manager.createPlayer(in, "audio/midi");
                player.start();
            }
        } catch (Throwable t) {
        }
    }
}
