/*
 * Read-only Set whose membership, size and emptiness queries forward to a DelegateStore.
 * containsAll checks elements one by one and stops at the first miss, so an empty collection gives
 * true.
 */
package unnamed

abstract class DelegatingSet(val delegate: DelegateStore):
    Set<Any?> {

    final override fun contains(element: Any?): Boolean {
        return delegate.contains(element)
    }

    final override fun containsAll(elements: Collection<Any?>): Boolean {
        for (x in elements) {
            if (!delegate.contains(x)) return false
        }
        return true
    }

    final override val size: Int
        get() = delegate.size

    final override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }
}
