/*
 * A thread that writes queued requests to the socket's output stream while active, sleeping 100 ms
 * per pass whenever the client is disconnected. Each connected pass dequeues one request, writes
 * and flushes its bytes, then pauses 5 ms. On exit it closes the client only if it is still the
 * client's current writer, then closes the stream.
 */
package unnamed;

import java.io.OutputStream;

import vn.talribex.cmui.core.AppManager;

/**
 * Writes queued requests to the socket stream.
 */
public final class SocketWriter extends Thread {

	private OutputStream out;
	/**
	 * run sets this to true on start, so a requestStop made before run begins is overwritten.
	 */
	private boolean active;
	private SocketClient server;

	public SocketWriter(SocketClient server, OutputStream out) {
		this.server = server;
		this.out = out;
	}

	final void requestStop() {
		active = false;
	}

	public final void run() {
		try {
			active = true;
			while (active) {
				if (server.isConnected()==false) {
					try {
						Thread.sleep(100);
					}
					catch (InterruptedException ie) {
					}
					continue;
				}
				AppManager.checkAppState();
				// write packet and datas
				try {
					// take the next queued request
					HttpRequest r;
					if ((r=server.dequeue())!=null) {
						// serialize to bytes
						byte[] data = r.toByteArray();
						if (data!=null) {
							out.write(data);
							out.flush();
						}
						Thread.sleep(5);
					}
				} catch (OutOfMemoryError er) {
					// Out-of-memory is reported with code -10 and the loop keeps running.
					server.handleError((byte) -10, "Socket writer: Out of Memory", er);
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		synchronized (server.lock) {
			// Checked under the client's lock so a replaced writer does not close the client a
			// newer writer now uses.
			if (this==server.writer) {
				server.close(true);
			}
		}
		try {
			// Errors while closing the stream are ignored.
			out.close();
		}
		catch (Throwable ioe) {
		}
	}
}
