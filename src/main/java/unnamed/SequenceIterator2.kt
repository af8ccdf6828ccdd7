package unnamed

class SequenceIterator2<T>(private val collection: ObjectHashSet<T>) : MutableIterator<Any?> {
    private val sequenceState = iterator {
        collection.names?.forEachIndexed {
            index, _ -> if(collection.names!![index] != null) {
                // Recorded before yield; next() copies it to lastIndex so remove() deletes
                // the element the latest next() returned.
                nextIndex = index
                yield(collection.names!![index])
            }
        }
    }
    private var lastIndex = -1
    private var nextIndex = -1

    override fun hasNext() = sequenceState.hasNext()

    override fun next(): Any? {
        val value = sequenceState.next()
        lastIndex = nextIndex
        return value
    }

    override fun remove() {
        if(lastIndex != -1) {
            collection.removeAt(lastIndex)
            // Reset so a second remove() without next() does nothing.
            lastIndex = -1
        }
    }
}
