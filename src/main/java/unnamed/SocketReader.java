package unnamed;

import java.io.IOException;
import java.io.InputStream;

import vn.talribex.cmui.core.AppManager;

/**
 * Reads length-prefixed packets from the socket and passes them to the client.
 */
public final class SocketReader extends Thread {

	private InputStream in;
	/**
	 * Volatile so that requestStop from another thread ends the loop.
	 */
	private volatile boolean active;
	private SocketClient server;

	public SocketReader(SocketClient server, InputStream in) {
		this.server = server;
		this.in = in;
	}

	final void requestStop() {
		active = false;
	}

	public final void run() {
		try {
			active = true;
			while (active) {
				AppManager.checkAppState();
				try {
					// read the 4-byte length header
					int h1 = in.read(),
					h2 = in.read(),
					h3 = in.read(),
					h4 = in.read();
					// read returns -1 at end of stream, and -1 has the sign bit set, so one
					// negative OR detects any short header.
					if ((h1 | h2 | h3 | h4) < 0) {
						throw new IOException("Server disconnect error ioexception");
					}
					// Big-endian: the bytes 0, 0, 1, 0 give 256. A first byte of 128 or more
					// yields a negative length, rejected below.
					int len = (h1 << 24) | (h2 << 16) | (h3 << 8) | (h4 << 0);
					if (len<=0) {
						throw new IOException("this header leng < 0");
					}
					byte[] data = readFully(len);
					HttpResponse r = new HttpResponse();
					int bodyLength = r.parseHeaders(data,0, data.length);
					if (bodyLength>0) {
						// read the body from the socket
						r.setGzipBody(readFully(bodyLength));
					}
					// ...and handle the message
					if (r!=null) {
						server.onPacket(r);
					}
				} catch (OutOfMemoryError er) {
					server.handleError((byte) -10, "Socket reader: Out of Memory", er);
				}
			}

		}
		catch (Throwable rte) {
			rte.printStackTrace();
		}
		// Closes the client only if this reader is still its current one, checked under the lock
		// so a replacement reader is left alone.
		synchronized (server.lock) {
			if (this==server.reader) {
				server.close(true);
			}
		}
		// close
		try {
			in.close();
		}
		catch (IOException ioe) {
		}
	}

	/**
	 * Starts with at most 8192 bytes and doubles, capped at leng, so memory grows only as data
	 * arrives. For leng 20000: 8192, 16384, 20000. The long cast keeps the shift from overflowing.
	 */
	private byte[] readFully(int leng) throws IOException {
		// the buffer grows with the data that actually arrives
		byte[] rd = new byte[Math.min(leng, 8192)];
		// read until all is filled
		for (int offs=0 ; offs<leng ; ) {
			if (offs==rd.length) {
				byte[] grown = new byte[(int) Math.min((long) leng, ((long) rd.length) << 1)];
				System.arraycopy(rd, 0, grown, 0, offs);
				rd = grown;
			}
			int count = in.read(rd, offs, rd.length - offs);
			// End of stream before leng bytes arrive is an error.
			if (count==-1) {
				throw new IOException("count= -1 on Socket reader....................");
			}
			offs += count;
		}
		return rd;
	}
}
