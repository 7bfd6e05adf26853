/*
 * FIFO queue over an array whose live items sit between head and limit. Poll advances head, and
 * add, on reaching the array's end, either grows the array or shifts live items down to index
 * zero.
 */
package unnamed;

public final class ObjectQueue {
	private Object[] items;
	private int limit;
	private int head;
	
	public ObjectQueue() {
		this(10);
	}
	
	public ObjectQueue(int initialCapacity) {
		this.items = new Object[initialCapacity];
	}
	
	public final void add(Object item) {
		if (item == null) {
			throw new IllegalArgumentException("Illegal null object");
		}
		// Full with nothing polled: grow by two slots. Full after some polls: slide the live items
		// to the front to reuse the freed slots.
		if (this.limit == this.items.length && this.head == 0) {
			int len = this.limit + 2;
			if (len > this.items.length) {
				Object[] o = this.items;
				this.items = new Object[len];
				System.arraycopy(o, this.head, this.items, this.head, this.limit - this.head);
			}
		} else if (this.limit == this.items.length) {
			System.arraycopy(this.items, this.head, this.items, 0, this.limit - this.head);
			this.limit -= this.head;
			this.head = 0;
		}
		this.items[this.limit++] = item;
	}
	
	public final Object poll() {
		if (this.head == this.limit) {
			return null;
		} else {
			final Object item = this.items[this.head];
			// Nulls the slot so the queue no longer holds the polled object.
			this.items[this.head++] = null;
			return item;
		}
	}
	
	public final int size() {
		return this.limit - this.head;
	}
	
	public final void clear() {
		while (this.size() > 0) {
			this.items[--this.limit] = null;
		}
		// Resetting both indices lets the next add start at index zero.
		this.limit = this.head = 0;
	}
	
	public final String toString() {
		final int size = this.size();
		int i = size - 1;
		StringBuffer b = new StringBuffer();
		b.append("off:").append(this.head).append("   limit:").append(this.limit);
		b.append("\n[");
		for (int j = 0; j <= i; j++) {
			b.append(this.items[j + this.head]);
			if (j < i) {
				b.append(", ");
			}
		}
		b.append("]");
		return b.toString();
	}
}
