/*
 * A mutable MenuItem2 list backed by a private copy of the given collection. add, set, removeAt
 * and clear act on that copy directly. remove, contains, indexOf and lastIndexOf use
 * AbstractList's inherited versions built on get, size and the iterator. handler and listeners are
 * only stored here.
 */
package unnamed

import android.os.Handler
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

class ViewItemList(collection: Collection<MenuItem2>) : AbstractList<MenuItem2>() {
    var handler: Handler? = null

    /**
     * The shared atomic counter gives every instance a distinct id in creation order, e.g. "1"
     * then "2", even across threads.
     */
    val instanceId = instanceCounter.incrementAndGet().toString()

    val listeners = ArrayList<Any>()

    private val items: ArrayList<MenuItem2> = ArrayList(collection)

    constructor(vararg elements: MenuItem2) : this(elements.asList())

    override fun add(index: Int, element: MenuItem2) {
        items.add(index, element)
    }

    override fun remove(element: MenuItem2): Boolean = super.remove(element)

    override fun removeAt(index: Int): MenuItem2 = items.removeAt(index)

    override fun add(element: MenuItem2): Boolean = items.add(element)

    override fun clear() {
        items.clear()
    }

    override fun contains(element: MenuItem2): Boolean = super.contains(element)

    override operator fun get(index: Int): MenuItem2 = items[index]

    override fun indexOf(element: MenuItem2): Int = super.indexOf(element)

    override fun lastIndexOf(element: MenuItem2): Int = super.lastIndexOf(element)

    override fun set(index: Int, element: MenuItem2): MenuItem2 = items.set(index, element)

    override val size: Int get() = items.size

    companion object {
        private val instanceCounter = AtomicInteger()
    }
}
