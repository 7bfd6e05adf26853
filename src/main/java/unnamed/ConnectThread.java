package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * A <code>Thread</code> subclass that connects a <code>SocketClient</code> instance.
 */
public final class ConnectThread extends Thread {
    /** The <code>SocketClient</code> to connect. */
    private SocketClient connection;

    /**
     * Creates a new <code>ConnectThread</code> for the given connection.
     *
     * @param conn the <code>SocketClient</code> to connect
     *
     * @see #run()
     */
    public ConnectThread(SocketClient conn) {
        this.connection = conn;
    }

    /**
     * Connects the <code>SocketClient</code> given to the constructor. It
     * tries up to three times; failures of the last try and security
     * errors are reported to the connection's error handler.
     */
    public final void run() {
        // Try to connect three times
        try {
            for (int tries = 3; tries > 0; tries--) {
                try {
                    if (this.connection.connect()) {
                        // Connected, so set up reader and writers of connection
                        this.connection.reader = new SocketReader(this.connection, this.connection.socket.openInputStream());
                        this.connection.writer = new SocketWriter(this.connection, this.connection.socket.openOutputStream());
                        this.connection.onConnected();
                        this.connection.reader.start();
                        this.connection.writer.start();
                        return;
                    }
                } catch (ConnectionNotFoundException cnfe) {
                    if (tries == 1) {
                        this.connection.handleError((byte) -5, "cannot connect to server", cnfe);
                    }
                } catch (IOException ioe) {
                    this.connection.close(false);
                    if (tries == 1) {
                        this.connection.handleError((byte) -5, "cannot connect to server", ioe);
                    }
                }
            }
        } catch (SecurityException se) {
            this.connection.handleError((byte) -6, "connection not allowed", se);
        }
    }
}
