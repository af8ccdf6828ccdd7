/*
 * Type combining a read-only list and a collection of nullable elements.
 */
package unnamed

interface MutableCollectionView : ReadOnlyList<Any?>, Collection<Any?>
