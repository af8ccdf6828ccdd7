/*
 * Declares a mutable-set type that adds no members of its own.
 */
package unnamed

interface MutableSetView2<T> : MutableSet<T>
