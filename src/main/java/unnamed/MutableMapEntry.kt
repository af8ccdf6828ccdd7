/*
 * Map entry handed out by an entries iterator. setValue keeps its own copy of the value and writes
 * through to the iterator's builder only when the key is still present. After that write it copies
 * the builder's modCount into the iterator's expectedModCount, so the iterator's expected count
 * matches the changed builder.
 */
package unnamed

class MutableMapEntry<K, V>(
    val parentIterator: EntriesIterator<K, V>,
    key: K,
    value: V
) : SimpleEntry<K, V>(0, key, value), MutableMap.MutableEntry<K, V> {
    /**
     * The getter reads this field rather than the value passed to the superclass, so updates
     * through setValue are visible from this entry.
     */
    var currentValue: V = value

    override val value: V
        get() = currentValue

    override fun setValue(newValue: V): V {
        val oldValue = currentValue
        currentValue = newValue
        with(this.parentIterator.state) {
            if (builder.containsKey(this@MutableMapEntry.key)) {
                if (hasNext) {
                    if (!hasNext) {
                        throw NoSuchElementException()
                    }
                    // key under the iterator's current position, used to rebuild its path
                    val pathNode = path[pathIndex]
                    // The key at the iterator's current position is captured before the put,
                    // because the put may change the nodes the path points into.
                    val currentKey = pathNode.buffer[pathNode.index]
                    builder.put(this@MutableMapEntry.key, newValue)
                    // The path is rebuilt from the root by that key's hash, with null hashing to
                    // 0, so the iteration continues from the same key.
                    resetPath(currentKey?.hashCode() ?: 0, builder.root, currentKey, 0)
                } else {
                    builder.put(this@MutableMapEntry.key, newValue)
                }
                expectedModCount = builder.modCount
            }
        }
        return oldValue
    }
}
