/*
 * Entry handed out during iteration whose setValue writes through to the iterator's builder map.
 * The value is stored locally first; only if the builder still holds the key does the put happen,
 * after which the iterator's modCount is synced to the map's so iteration can go on.
 */
package unnamed

import java.util.NoSuchElementException

class MapEntryView(
    val owner: MapIterator,
    key: Any?,
    valueParent: Any?
) : AbstractMapEntry(1, key, valueParent), MutableMap.MutableEntry<Any?, Any?> {
    var currentValue: Any? = valueParent
    override val value: Any?
        get() = currentValue

    override fun setValue(newValue: Any?): Any? {
        val oldValue = this.currentValue
        this.currentValue = newValue
        val mapIterator = owner.delegate as PersistentHashMapIterator
        val map = mapIterator.builder
        if (map.containsKey(key)) {
            val hasNext = mapIterator.hasNext
            if (hasNext) {
                if (!hasNext) {
                    throw NoSuchElementException()
                }
                // With elements left, the iterator is rebuilt at the current key's hash, null
                // hashing to 0, since the put can reshape the array.
                val element = (mapIterator.path as Array<ReadOnlyIterator>)[mapIterator.index]
                val currentKey = element.array[element.index]
                map.put(key, newValue)
                mapIterator.rebuild(currentKey?.hashCode() ?: 0, map.array, currentKey, 0)
            } else {
                map.put(key, newValue)
            }
            mapIterator.modCount = map.modCount
        }
        return oldValue
    }
}
