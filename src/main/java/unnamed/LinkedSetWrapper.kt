/*
 * Keeps an insertion-ordered mutable set on a hash map that stores each element's previous and
 * next element. The first and last fields mark the ends, and SwitchableFactory.INSTANCE_TWO means
 * no neighbour. The set starts from a snapshot, and buildSnapshot turns the current map back into
 * one, reusing the held snapshot when build returns that snapshot's map.
 */
package unnamed

import kotlin.collections.AbstractMutableSet

class LinkedSetWrapper<E>(public var snapshot: LinkedSetSnapshot) : AbstractMutableSet<E>(), MutableSetBuilder {
    private var first: Any?
    private var last: Any?
    private val map: HashMapStorage

    init {
        val hashMap = snapshot.hashMap
        // Starts from the snapshot's node and size, with a fresh ownership token.
        map = HashMapStorage().apply {
            source = hashMap
            ownership = OwnershipToken(16)
            node = hashMap.node
            storedSize = hashMap.entryCount
        }
        first = snapshot.first
        last = snapshot.last
    }

    override fun add(element: E): Boolean {
        val u = map
        if (u.containsKey(element)) {
            return false
        }
        val isEmpty = isEmpty()
        val u1 = SwitchableFactory.INSTANCE_TWO
        if (isEmpty) {
            val f = element
            first = f
            val f1 = element
            last = f1
            u.put(element, ElementLinks(u1, u1))
        } else {
            // Appending relinks the old last element. For example, adding c to a, b gives b the
            // links (a, c) and c the links (b, none).
            val g = u[last]
            checkNotNull(g)
            val last1 = last
            u.put(last1, ElementLinks(g.previous, element))
            val f = last
            val f1 = element
            u.put(f1, ElementLinks(f, u1))
            last = element
        }
        return true
    }

    override fun clear() {
        map.clear()
        last = SwitchableFactory.INSTANCE_TWO
        first = SwitchableFactory.INSTANCE_TWO
    }

    override fun contains(element: E): Boolean {
        return map.containsKey(element)
    }

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other !is Set<*> -> false
        size != other.size -> false
        // Sets of the same kind compare map nodes directly using a link-equality marker; any other
        // set falls back to element-by-element comparison.
        other is LinkedSetSnapshot -> map.node
            .equalsWith(
                other.hashMap.node, EmptyStringMarker.SNAPSHOT_LINKS_EQUAL
            )

        other is LinkedSetWrapper<*> -> map.node
            .equalsWith(
                other.map.node,
                EmptyStringMarker.BUILDER_LINKS_EQUAL
            )

        else -> super.equals(other)
    }

    fun buildSnapshot(): LinkedSetSnapshot {
        val hashMap = map.build()
        return if (hashMap === snapshot.hashMap) snapshot else LinkedSetSnapshot(first, last, hashMap).also {
            snapshot = it
        }
    }

    override fun iterator(): MutableIterator<E> = LinkedSetIterator(this)

    override fun remove(element: E): Boolean {
        val removed = map.remove(element) ?: return false
        val u1 = SwitchableFactory.INSTANCE_TWO
        val f = removed.next
        val a = removed.previous
        // Removal splices the neighbours together. Removing b from a, b, c makes a point forward
        // to c and c point back to a. A missing neighbour moves first or last instead.
        if (a === u1) {
            this.first = f
        } else {
            val g = map[a]
            checkNotNull(g)
            map.put(a, ElementLinks(g.previous, f))
        }
        if (f === u1) {
            last = a
        } else {
            val g = map[f]
            checkNotNull(g)
            map.put(f, ElementLinks(a, g.next))
        }
        return true
    }

    override val size: Int get() = map.size
}
