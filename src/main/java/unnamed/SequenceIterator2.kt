package unnamed

class SequenceIterator2<T>(private val collection: ObjectHashSet<T>) : MutableIterator<Any?> {
    private val sequenceState = iterator {
        collection.names?.forEachIndexed {
            index, _ -> if(collection.names!![index] != null) {
                // Recorded before yield, so remove() deletes the element the latest next()
                // returned.
                lastIndex = index
                yield(collection.names!![index])
            }
        }
    }
    private var lastIndex = -1

    override fun hasNext() = sequenceState.hasNext()

    override fun next(): Any? = sequenceState.next()

    override fun remove() {
        if(lastIndex != -1) {
            collection.removeAt(lastIndex)
            // Reset so a second remove() without next() does nothing.
            lastIndex = -1
        }
    }
}
