/*
 * Fetches objects from an int-keyed map by the name's hash code.
 */
package unnamed;

public final class NamedMap {
	IntHashMap map;
	public NamedMap() {
		map = new IntHashMap();
	}
	public final Object get(final String name) {
		return map.get(name.hashCode());
	}
}
