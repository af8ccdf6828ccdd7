/*
 * A MutableList<Any?> over a BackingVector. Size, search, appending, insertion and most removals
 * are passed to the vector, while get and set read and write its content array directly after an
 * index check. Iterators and sub-lists are built around this list, as VectorListIterator and
 * SubVectorList, and the sub-list range is checked first. Bulk removals repeat single removals,
 * and each reports a change by comparing the size before and after.
 */
package unnamed

class ArrayListWrapper (@JvmField val backing: BackingVector) : MutableList<Any?> {
    override val size: Int
        get() = backing.size

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun contains(element: Any?): Boolean {
        return backing.contains(element)
    }

    override fun iterator(): MutableIterator<Any?> {
        return VectorListIterator(0, this)
    }

    /**
     * Returns false at the first element the vector does not contain, and true once the iterator
     * runs out, so an empty collection returns true at once.
     */
    override fun containsAll(elements: Collection<Any?>): Boolean {
        val iterator = elements.iterator()

        do {
            if (!iterator.hasNext()) {
                return true
            }
        } while (backing.contains(iterator.next()))

        return false
    }

    override fun get(index: Int): Any? {
        // VectorChecks.checkIndex runs against this list before the raw content array is indexed.
        VectorChecks.checkIndex(index, this)
        return backing.content[index]
    }

    override fun indexOf(element: Any?): Int {
        return backing.indexOf(element)
    }

    /**
     * Scans content backwards from size - 1, comparing with equals through !=, so for [a, b, a]
     * and a it returns 2. An empty vector or no match gives -1.
     */
    override fun lastIndexOf(element: Any?): Int {
        var i = backing.size
        if (i > 0) {
            val content = backing.content
            --i

            while (element != content[i]) {
                if (--i < 0) {
                    return -1
                }
            }

            return i
        } else {
            return -1
        }
    }

    override fun listIterator(): MutableListIterator<Any?> {
        return VectorListIterator(0, this)
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        return VectorListIterator(index, this)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        VectorChecks.checkSubListRange(fromIndex, toIndex, this)
        return SubVectorList(fromIndex, toIndex, this)
    }

    override fun add(element: Any?): Boolean {
        backing.append(element)
        return true
    }

    override fun add(index: Int, element: Any?) {
        backing.insertAt(index, element)
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        // Appending is an insertion at the current size.
        return backing.addAllAt(backing.size, elements)
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        return backing.addAllAt(index, elements)
    }

    override fun clear() {
        backing.clear()
    }

    override fun remove(element: Any?): Boolean {
        return backing.remove(element)
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        // An empty argument returns false at once, without reading the size.
        if (elements.isEmpty()) {
            return false
        } else {
            val initialSize: Int = backing.size
            val iterator = elements.iterator()

            while (iterator.hasNext()) {
                // remove drops only one occurrence per call, so it is repeated until no match is
                // left.
                val element = iterator.next()
                while (backing.remove(element)) {
                }
            }

            return initialSize != backing.size
        }
    }

    override fun removeAt(index: Int): Any? {
        VectorChecks.checkIndex(index, this)
        return backing.removeAt(index)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val initialSize: Int = backing.size

        // Walks from the end, so the shift that removeAt causes only moves indices already
        // checked. For example, removing index 3 of 5 leaves indices 0 to 2 in place for the next
        // steps.
        for (i in backing.size - 1 downTo 0) {
            if (!elements.contains(backing.content[i])) {
                backing.removeAt(i)
            }
        }

        return initialSize != backing.size
    }

    override fun set(index: Int, element: Any?): Any? {
        // Writes in place and returns the old value, and the size stays the same.
        VectorChecks.checkIndex(index, this)
        val content: Array<Any?> = backing.content
        val previous = content[index]
        content[index] = element
        return previous
    }
}
