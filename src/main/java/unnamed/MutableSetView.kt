/*
 * Declares an internal Set type that adds no members of its own.
 */
package unnamed

internal interface MutableSetView<E> : Set<E>
