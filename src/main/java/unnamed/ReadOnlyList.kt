/*
 * Declares a List type that can only be read, with a covariant element type.
 */
package unnamed

interface ReadOnlyList<out T> : List<T>
