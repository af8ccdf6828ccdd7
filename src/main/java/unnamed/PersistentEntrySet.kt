/*
 * Presents a PersistentHashMap as a read-only set of either its entries or its keys, chosen by
 * kind. Size, membership and iteration are all answered by the map itself, so the set holds no
 * copy of the data.
 */
package unnamed

// Kind 0 views the map's entries, any other kind its keys.
@Suppress("UNCHECKED_CAST")
class PersistentEntrySet<K, V>(
    val map: PersistentHashMap<K, V>,
    val kind: Int
) : AbstractSet<Any?>(), ImmutableSet<Any?> {
    override val size: Int
        get() = when (kind) {
            0 -> map.entryCount()
            else -> map.entryCount()
        }

    override fun contains(element: Any?): Boolean =
        when (kind) {
            // A null lookup result is ambiguous, so containsKey separates the two cases. With map
            // {a=null}, the entry (a, null) yields true, while (b, null) fails containsKey and
            // yields false.
            0 -> if (element !is Map.Entry<*, *>) false else {
                val normalizedValue = map.get(element.key as K)

                when {
                    normalizedValue != null -> normalizedValue == element.value
                    else -> element.value == null && map.containsKey(element.key as K)
                }
            }
            else -> map.containsKey(element as K)
        }


    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            // Each iterator gets a fresh array of eight step objects, built with 0 for entries or
            // 1 for keys.
            0 -> PersistentEntryIterator(
                map.node, Array<TrieIteratorStep>(8) {
                    TrieIteratorStepImpl(0)
                }
            )
            else -> PersistentEntryIterator(
                map.node, Array<TrieIteratorStep>(8) {
                    TrieIteratorStepImpl(1)
                }
            )
        }
    }
}
