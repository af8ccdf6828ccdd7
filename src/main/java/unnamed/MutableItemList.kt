/*
 * A mutable list of untyped items that adds no members.
 */
package unnamed

interface MutableItemList : MutableList<Any> {
}
