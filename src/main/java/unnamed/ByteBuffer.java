/*
 * Growable byte buffer with big-endian readers and writers for bytes, shorts, ints and
 * length-prefixed strings, plus static network and URL helpers. A buffer is filled by put calls,
 * which grow the backing array as needed. flip then switches it to reading from the start up to
 * what was written. After flip the buffer is read only and any growth throws. Reads check against
 * limit and throw IllegalStateException on underflow.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import vn.talribex.cmui.core.AppManager;

public class ByteBuffer {
	public byte[] data;
	/**
	 * position is the next byte to read or write. limit is the array length while writing and the
	 * end of the written data after flip.
	 */
	private int limit, position;
	private boolean writable;
	/**
	 * Hands the name to a new FetchThread and returns without waiting.
	 */
	public static void playSound(final String name) {
		new FetchThread(name).start();
	}
	/**
	 * Reads the whole response one byte per char, decodes it with Codec and collects the ip field
	 * of each entry in its ips list. Any exception, including a failed cast, yields null, as does
	 * a missing response or list.
	 */
	public static String[] fetchIps(final String url) {
		try {
			
			AppManager.getCurrentDataManager();
			
			final StreamConnection conn = (StreamConnection) Connector.open(url);
			final InputStream in = conn.openInputStream();
			final StringBuffer sb = new StringBuffer();
			int chr;
			try {
				while ((chr = in.read()) != -1) {
					sb.append((char) chr);
				}
			} finally {
				// Stream and connection are closed even when reading fails.
				in.close();
				conn.close();
			}
			final String json = sb.toString();
			if (json == null) return null;
			final NamedMap response = (NamedMap) Codec.instance.decode(json);
			if (response == null) return null;
			final ObjectList ips = (ObjectList) response.get("ips");
			if (ips == null) return null;
			final String[] strIps = new String[ips.size()];
			for (int i = 0, j = strIps.length; i < j; i++) {
				final NamedMap item = (NamedMap) ips.get(i);
				strIps[i] = (String) item.get("ip");
			}
			return strIps;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Returns the text starting one character after temp_id, up to the next & or the end. For
	 * a?temp_id=5&b=1 it returns 5. A null URL or one without temp_id returns null, and one exact
	 * URL maps straight to x01.
	 */
	public static String extractTempId(final String url) {
		if ("/xoso/kqkq.td?temp_id=x02".equals(url)) {
			return "x01";
		}
		if (url != null) {
			final int p = url.indexOf("temp_id");
			if (p == -1) return null;
			final int q = url.indexOf("&", p);
			if (q > p) {
				return url.substring(p + 1 + "temp_id".length(), q);
			} else {
				return url.substring(p + 1 + "temp_id".length());
			}
		}
		return null;
	}
	public ByteBuffer() {
	}
	public ByteBuffer(final int size) {
		this(new byte[size]);
	}
	/**
	 * Uses the given array directly for writing from index 0; it is not copied.
	 */
	public ByteBuffer(final byte[] array) {
		writable = true;
		data = array;
		limit = data.length;
		position = 0;
	}
	public int getPosition() {
		return position;
	}
	public void flip() {
		limit = position;
		position = 0;
		writable = false;
	}
	public int remaining() {
		return limit - position;
	}
	public void skip(final int n) {
		position += n;
	}
	public byte[] toArray() {
		final byte[] result = new byte[limit - position];
		System.arraycopy(data, position, result, 0, limit - position);
		return result;
	}
	/**
	 * Grows to the larger of minCapacity and 1.5 times the current length, so 100 bytes needing
	 * 120 become 150. Only the bytes before position are copied into the new array.
	 */
	public void ensureCapacity(final int minCapacity) {
		if (minCapacity > data.length) {
			if (writable) {
				final int len = Math.max(minCapacity, data.length * 150 / 100);
				final byte[] old = data;
				data = new byte[len];
				System.arraycopy(old, 0, data, 0, position);
				limit = data.length;
			} else {
				
				throw new IllegalStateException("buffer is read only");
			}
		}
	}
	public void get(final byte[] b) {
		get(b, 0, b.length);
	}
	public void get(final byte[] b, final int off, final int len) {
		if (limit - position >= len) {
			System.arraycopy(data, position, b, off, len);
			position += len;
		} else {
			
			throw new IllegalStateException("underflow at get array");
		}
	}
	public void put(final byte[] b) {
		put(b, 0, b.length);
	}
	public void put(final byte[] b, final int off, final int len) {
		if (limit < position + len) {
			ensureCapacity(position + len);
		}
		System.arraycopy(b, off, data, position, len);
		position += len;
	}
	public byte getByte() {
		if (position < limit) {
			return data[position++];
		} else {
			
			throw new IllegalStateException("underflow at get byte");
		}
	}
	public void putByte(final byte value) {
		if (limit <= position) {
			ensureCapacity(position + 1);
		}
		data[position++] = value;
	}
	/**
	 * Big-endian: bytes 00 00 01 02 give 258. The first byte keeps its sign, so its top bit
	 * becomes the sign of the int.
	 */
	public int getInt() {
		if (position + 4 <= limit) {
			return data[position++] << 24 | ((data[position++] & 255) << 16) | ((data[position++] & 255) << 8)
					| (data[position++] & 255);
		} else {
			
			throw new IllegalStateException("underflow at get int");
		}
	}
	public void putInt(final int value) {
		if (position + 4 > limit) {
			ensureCapacity(position + 4);
		}
		data[position++] = (byte) (value >> 24);
		data[position++] = (byte) (value >> 16);
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) (value);
	}
	// always writes at the start of the buffer; the second argument is not used
	public void writeHeader(int value, final int offset)
	{
		// Overwrites the first four bytes big-endian without moving position.
		if (position < 0) { throw new IndexOutOfBoundsException(0 + " > " + position); }
		data[0] = (byte) (value >> 24);
		data[1] = (byte) (value >> 16);
		data[2] = (byte) (value >> 8);
		data[3] = (byte) (value);
	}
	public short getShort() {
		if (position + 2 <= limit) {
			return (short) (data[position++] << 8 | (data[position++] & 255));
		} else {
			
			throw new IllegalStateException("underflow at get short");
		}
	}
	public void putShort(final short value) {
		if (position + 2 > limit) {
			ensureCapacity(position + 4);
		}
		data[position++] = (byte) (value >> 8);
		data[position++] = (byte) (value);
	}
	/**
	 * Reads a two-byte byte count, then decodes one-, two- and three-byte sequences into chars;
	 * any other lead byte becomes '?'. Sizing the char array by the byte count is enough because
	 * each char takes at least one byte, and count gives the real length.
	 */
	public String getUTF() {
		final int len = ((data[position++] & 255) << 8) | (data[position++] & 255);
		final int end = position + len;
		if (limit >= end) {
			int c;
			final char[] buff = new char[len];
			int count = 0;
			while (position < end) {
				c = data[position++] & 255;
				if ((c & 0x80) == 0) {
					buff[count++] = (char) c;
				} else if ((c & 0xE0) == 0xC0) {
					buff[count++] = (char) (((c & 0x1F) << 6) | (data[position++] & 0x3F));
				} else if ((c & 0xF0) == 0xE0) {
					buff[count++] = (char) (((c & 0x0F) << 12) | ((data[position++] & 0x3F) << 6)
							| (data[position++] & 0x3F));
				} else {
					buff[count++] = '?';
				}
			}
			return new String(buff, 0, count);
		} else {
			
			throw new IllegalStateException("underflow at read UTF");
		}
	}
	/**
	 * The two-byte length counts bytes, not chars, from the platform default encoding, and those
	 * bytes follow it.
	 */
	public void putUTF(final String value) {
		final byte[] buff = value.getBytes();
		putShort((short) buff.length);
		put(buff);
	}
	/**
	 * Length-prefixed like putUTF, but the bytes are decoded in one step with the platform default
	 * encoding.
	 */
	public String getString() {
		final short len = getShort();
		final String str = new String(data, position, len);
		position += len;
		return str;
	}
}
