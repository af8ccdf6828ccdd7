/*
 * Walks a flat array of keys, each followed by its value, yielding each pair as an entry tied to
 * parentIterator.
 */
package unnamed

class PairIterator(val parentIterator: MapIterator) : ReadOnlyIterator(0) {

    override fun next(): Any? {
        val k: Int = index
        index = k + 2
        val data = array
        val key: Any? = data[k]
        val value: Any? = data[k + 1]
        return MutableMapEntry(parentIterator, key, value)
    }
}
