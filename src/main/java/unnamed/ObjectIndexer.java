/*
 * Maps any object key to an integer index.
 */
package unnamed;

/**
 * Giao dien
 */
public interface ObjectIndexer {
  int computeIndex( final Object key );
}
