package unnamed;

/**
 * A hash-map that uses integers as keys. The table doubles in size
 * once it is more than 75% full.
 */
public final class IntHashMap {

	private int size;
	private int mask;
	private int threshold;
	private Base64Encoder[] table;

	public IntHashMap() {
		this(16);
	}

	public IntHashMap(int cap) {
		int m = 1;
		do {
			// find next power of 2 >= cap, at least 2
			m <<= 1;
		} while (cap>m);
		mask = m - 1;
		table = new Base64Encoder[m];
		threshold = 75 * m / 100;
	}

	/**
	 * Remove all elements of the hashmap.
	 */
	public final void clear() {
		int i = mask;
		do {
			table[i--] = null;
		} while (i>=0);
		size = 0;
	}

	/**
	 * Return all key values in the hashtable.
	 */
	public final int[] keys() {
		int[] keys = new int[size];
		int k = 0;
		for (int i=mask ; i>=0 ; --i) {
			for (Base64Encoder e=table[i] ; e!=null ; e=e.next) {
				keys[k++] = e.value;
			}
		}
		return keys;
	}

	/**
	 * Return the value for a specific key (or null)
	 */
	public final Object get(int key) {
		int i = key & mask;
		for (Base64Encoder e=table[i] ; e!=null ; e=e.next) {
			if (key==e.value) {
				return e.data;
			}
		}
		return null;
	}

	/**
	 * Saves a key/value mapping.
	 *
	 * @return the previous value for the key, or null if it didn't
	 * exist in the table;
	 */
	public final Object put(int key, Object value) {
		if (value==null) {
			throw new IllegalArgumentException("Illegal null value for key "+key);
		}
		int i = key & mask;
		Base64Encoder e=table[i];
		// check if it already exists
		while (e!=null) {
			if (key==e.value) {
				Object prev = e.data;
				e.data = value;
				return prev;
			}
			e = e.next;
		}
		// check if we need to rehash
		if (size>threshold) {
			resize();
			i = key & mask;
		}
		e = new Base64Encoder(key, value);
		e.next = table[i];
		table[i] = e;
		size++;
		return null;
	}

	/**
	 * Removes the mapping for a key.
	 *
	 * @return the removed value, or null if the key didn't exist
	 */
	public final Object remove(int key) {
		int i = key & mask;
		Base64Encoder prev = null;
		for (Base64Encoder e=table[i] ; e!=null ; e=e.next) {
			if (e.value==key) {
				if (prev!=null) {
					prev.next = e.next;
				} else {
					table[i] = e.next;
				}
				size--;
				return e.data;
			}
			prev = e;
		}
		return null;
	}

	private void resize() {
		Base64Encoder[] oldtbl = table;
		int newsize = (mask + 1) << 1;
		int oldmask = mask;
		table = new Base64Encoder[newsize];
		threshold = 75 * newsize / 100;
		mask = newsize - 1;
		// transfer from old table to new table
		int i = oldmask;
		do {
			for (Base64Encoder e=oldtbl[i--] ; e!=null ; ) {
				Base64Encoder n = e;
				e = n.next;
				int j = n.value & mask;
				n.next = table[j];
				table[j] = n;
			}
		} while (i>=0);
	}
}
