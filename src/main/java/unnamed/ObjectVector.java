package unnamed;

/**
 * A growable array of objects.
 */
public final class ObjectVector {
    /** The elements. */
	private Object[] elements;

    /** The total number of elements. */
	private int count;


	/**
	 * Constructs a vector of given initial capacity.
	 */
    public ObjectVector(int capacity) {
		// At least one slot, so the count == length growth check always has an array to copy.
		this.elements = new Object[capacity > 0 ? capacity : 1];
    }
    
    /**
     * Constructs a vector of default capacity 10.
     */
    public ObjectVector() {
    	this(10);
    }

    /**
     * Reserves space for the given amount of elements.
     */
	 private void ensureCapacity(int capacity) {
        // Growth is by exactly one slot, so each add past the capacity copies the whole array.
        if (capacity > elements.length) {
			Object[] oldData = elements;
			elements = new Object[capacity];
			// Only the live elements are copied.
			System.arraycopy(oldData, 0, elements, 0, this.count);
        }
    }

	/**
	 * Query the size.
	 */
    public final int size() {
		return count;
    }

	/**
	 * Queries if this element array is empty.
	 */
	public final boolean isEmpty() {
		return count == 0 ? true : false;
	}

	/**
	 * Converts this vector to an array.
	 */
	public final Object[] toArray() {
		// The result has exactly size() entries. Later changes to the vector do not affect it.
		Object[] ret = new Object[count];
		System.arraycopy(this.elements, 0, ret, 0, count);
		return ret;
	}
	
	/**
	 * Searches the element in this vector from the start.
	 * @param     e the element to be searched for.
	 * @param     index not used.
     * @return    the index of the first occurrence of the object
     *            argument in this vector, or
	 *            <code>-1</code> if the specified object is not found.
	 */
	public final int indexOf(Object e, int index) {
		// The search always starts at 0; the index argument is ignored. Matching calls equals on
		// the stored element.
		for (int i = 0; i < count; i++) {
			if (elements[i].equals(e)) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns the element at specified index.
	 */
    public final Object get(int index) {
		// Checked against the array length only. An index from size() up to the capacity returns
		// null.
		return elements[index];
    }

	/**
	 * Returns the last element in this vector but does not remove it.
	 */
	public final Object peek() {
		return this.count > 0 ? elements[this.count - 1] : null;
	}

    /**
     * Removes and returns the first element.
     */
    public final Object removeFirst(int index) {
		// The index argument is ignored. This returns null when empty, and otherwise shifts all
		// remaining elements down one place.
		if (this.count <= 0) {
			return null;
		}

		int size = -- count;
		Object ret = this.elements[0];
		if (size > 0) {
			System.arraycopy(this.elements, 1, this.elements, 0, size);
		}
		// The vacated last slot is cleared, so it holds no reference.
		this.elements[count] = null;

		return ret;
    }

	/**
	 * Takes the last element from this vector.
	 */
    public final Object pop() {
		if (this.count > 0) {
			Object ret = elements[-- count];
			// The popped slot is cleared, so it holds no reference.
			elements[count] = null;
			return ret;
		} else {
			return null;
		}
    }
    
    /**
     * Inserts an object at the given index.
     */
    public final void insertAt(Object obj, int index) {
    	// An index equal to size() appends. Unlike add, null is accepted here.
    	if (index > this.count) {
    		throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index).append(" > ").append(count).toString());
    	}

		if (this.count == this.elements.length) {
			this.ensureCapacity(count + 1);
		}

		// Elements are shifted right before the new one is written.
		System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
		this.elements[index] = obj;
		this.count ++;
    }


	/**
	 * Adds an object to this vector. Any null objects won't
	 * be accepted and raise an <code>IllegalArgumentException</code>.
	 * Duplicates are allowed.
	 */
    public final void add(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("Illegal null object");
		}

		if (this.count == this.elements.length) {
			this.ensureCapacity(count + 1);
		}

		this.elements[this.count++] = obj;
    }

	/**
	 * Clears this element vector. All references are released
	 * and the size becomes zero.
	 */
    public final void clear() {
		// Only the live slots are cleared. The capacity is kept.
		int i = this.count;
		while (--i >= 0) {
			// invalidate all handles
			elements[i] = null;
		} 

		this.count = 0;
    }
}
