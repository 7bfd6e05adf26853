/*
 * Resolves named values through a chain: a subclass hook first, then its own map keyed by the
 * name's hash code, then the parent scopes.
 */
package unnamed;

public class Scope {
	private ObjectVector parents;
	private IntHashMap values = new IntHashMap(4);
	public Scope() {
	}
	final public void addParent(final Scope p) {
		if (p != null) {
			if (parents == null) {
				parents = new ObjectVector(4);
			}
			// A parent that is already present is not added again.
			if (parents.indexOf(p, 0) < 0) {
				parents.add(p);
			}
		}
	}
	public final Object get(final String tag) {
		Object v = getLocal(tag);
		if (v == null) {
			v = values.get(tag.hashCode());
		}
		if (v == null && parents != null) {
			// Parents are searched newest first, and the first non-null result wins.
			for (int i = parents.size() - 1; i >= 0; i--) {
				v = ((Scope) parents.get(i)).get(tag);
				if (v != null) {
					break;
				}
			}
		}
		return v;
	}
	protected Object getLocal(final String property) {
		return null;
	}
	/**
	 * Returns null when the value is not a String, because the failed cast is caught.
	 */
	public final String getString(final String property) {
		try {
			return (String) get(property);
		} catch (final Exception e) {
			return null;
		}
	}
	/**
	 * Collects child scopes in a list stored under the path's hash code, so get with that path
	 * returns the list.
	 */
	public final void putChild(final String xpath, final Scope scope) {
		final Object child = values.get(xpath.hashCode());
		if (child instanceof ObjectVector) {
			((ObjectVector) child).add(scope);
		} else {
			final ObjectVector n = new ObjectVector(12);
			n.add(scope);
			values.put(xpath.hashCode(), n);
		}
	}
}
