/*
 * Mutable iterator over a LinkedSetWrapper that fails fast on outside changes and lets the caller
 * remove the element just returned.
 */
package unnamed

import java.util.ConcurrentModificationException

class MapBuilderMutableIterator(public val builder: LinkedSetWrapper) : PersistentHashSetIterator(builder.firstElement, builder.map, 0), MutableIterator<Any?> {
    public var lastReturned: Any? = null

    public var expectedModCount: Int = builder.map.modCount

    public var canRemove: Boolean = false

    override fun next(): Any? {
        // Any change to the map's modCount not made through this iterator's remove() raises
        // ConcurrentModificationException here.
        if (builder.map.modCount != expectedModCount) throw ConcurrentModificationException()
        val invoke = super.next()
        canRemove = true
        lastReturned = invoke
        return invoke
    }

    override fun remove() {
        if (canRemove) {
            builder.remove(lastReturned)
            lastReturned = null
            canRemove = false
            // Resyncing after its own removal keeps the next call to next() from failing.
            expectedModCount = builder.map.modCount
            index--
        } else {
            throw IllegalStateException()
        }
    }
}
