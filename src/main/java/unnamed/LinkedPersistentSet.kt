/*
 * Read-only set backed by a PersistentHashMap. size and contains ask the map, and iteration starts
 * at root through LinkedSetIterator. equals first handles identity, non-sets and size mismatch. It
 * then compares the backing structures directly when the other side is a LinkedPersistentSet or
 * LinkedSetWrapper, and uses the generic element check otherwise.
 */
package unnamed

class LinkedPersistentSet(
    val root: Any?,
    val ownerToken: Any?,
    hashMap: PersistentHashMap
) : AbstractSet<Any?>(), ReadOnlySet<Any?> {

    val hashMap = hashMap

    override val size: Int
        get() = hashMap.c()

    override fun contains(element: Any?): Boolean {
        return hashMap.containsKey(element)
    }

    override fun equals(other: Any?): Boolean {
        val left: PersistentHashMap
        val right: PersistentHashMap
        if (other === this) {
            return true
        }
        return when {
            other !is Set<*> ->
                false

            size != other.size ->
                false

            // Sizes are already equal here, so only the map contents are compared through g.
            other is LinkedPersistentSet -> {
                left = hashMap
                right = other.hashMap
                left.u.g(right.u, EmptyStringMarker.LAMBDA_15)
            }

            other is LinkedSetWrapper -> {
                left = hashMap
                left.u.g(other.map.t, EmptyStringMarker.LAMBDA_16)
            }

            else -> {
                // For other Set types, AbstractSet.equals compares the elements.
                super.equals(other)
            }
        }
    }

    override fun iterator(): Iterator<Any?> {
        return LinkedSetIterator(root, hashMap, 0)
    }

    companion object {
        /**
         * EMPTY uses the same marker for root and ownerToken over the empty map w.
         */
        val EMPTY: LinkedPersistentSet = LinkedPersistentSet(
            SwitchableFactory.INSTANCE_TWO,
            SwitchableFactory.INSTANCE_TWO,
            PersistentHashMap.w
        )
    }
}
