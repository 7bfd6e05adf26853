package unnamed;

/**
 * Marker interface.
 */
public interface Selectable {
}
