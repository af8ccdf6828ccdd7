/*
 * Presents part of another mutable list and writes each change through to it, moving endIndex on
 * inserts and removals so the window keeps its span. Index calls add offset first, and get, set
 * and removeAt check bounds via ListBounds; searches scan backing positions offset until endIndex
 * and report them minus offset. Example: offset 2 and endIndex 5 give size 3, get(1) reads
 * backingList[3], and add(x) inserts at backing position 5, making endIndex 6.
 */
package unnamed

/**
 * Mutable view over the range [offset, endIndex) of [backingList].
 */
class SubListView(
        val offset: Int,
        var endIndex: Int,
        val backingList: MutableList<Any?>
) : MutableList<Any?> {
    override val size: Int
        get() = endIndex - offset

    override fun subList(
            fromIndex: Int,
            toIndex: Int): MutableList<Any?> {
        // Bounds are checked against this view, and the nested view uses this view as its backing
        // list, so its indices pass through both offsets.
        ListBounds.checkRange(fromIndex, toIndex, this)
        return SubListView(fromIndex, toIndex, this)
    }

    override fun add(element: Any?): Boolean {
        // The postfix increment inserts at the old endIndex, just past the window's last element,
        // then grows the window.
        backingList.add(endIndex++, element)
        return true
    }

    override fun addAll(
            index: Int,
            elements: Collection<Any?>): Boolean {
        val indexActual = index + offset
        backingList.addAll(indexActual, elements)
        endIndex += elements.size
        // Reports a change only when the collection was non-empty.
        return elements.size > 0
    }

    override fun listIterator(): MutableListIterator<Any?> {
        return SubListIterator(0, this)
    }

    override fun remove(element: Any?): Boolean {
        // Removes only the first match, scanning backing positions in order.
        for (i in offset until endIndex) {
            if (backingList[i] == element) {
                backingList.removeAt(i)
                endIndex--
                return true
            }
        }
        return false
    }

    override fun add(index: Int, element: Any?) {
        val indexActual = index + offset
        backingList.add(indexActual, element)
        endIndex++
    }

    override fun listIterator(index: Int): MutableListIterator<Any?> {
        return SubListIterator(index, this)
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        backingList.addAll(endIndex, elements)
        endIndex += elements.size
        return elements.size > 0
    }

    override fun removeAt(index: Int): Any? {
        ListBounds.checkIndex(index, this)
        val indexActual = index + offset
        val removed = backingList.removeAt(indexActual)
        endIndex--
        return removed
    }

    override fun clear() {
        // Going from the end backwards keeps lower positions fixed while the loop runs; afterwards
        // the window is empty at the same offset.
        for (i in endIndex - 1 downTo offset) {
            backingList.removeAt(i)
        }
        endIndex = offset
    }

    override fun contains(element: Any?): Boolean {
        for (i in offset until endIndex) {
            if (backingList[i] == element) {
                return true
            }
        }
        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
        for (element in elements) {
            if (!contains(element)) {
                return false
            }
        }
        return true
    }

    override fun get(index: Int): Any? {
        ListBounds.checkIndex(index, this)
        val indexActual = index + offset
        return backingList[indexActual]
    }

    override fun indexOf(element: Any?): Int {
        for (i in offset until endIndex) {
            if (backingList[i] == element) {
                // A match at backing position 4 with offset 2 returns 2.
                return i - offset
            }
        }
        return -1
    }

    override fun isEmpty(): Boolean {
        return endIndex == offset
    }

    override fun iterator(): MutableIterator<Any?> {
        return SubListIterator(0, this)
    }

    override fun lastIndexOf(element: Any?): Int {
        for (i in endIndex - 1 downTo offset) {
            if (backingList[i] == element) {
                return i - offset
            }
        }
        return -1
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        val sizeBefore = endIndex
        // Every occurrence of each element of the collection is removed, walking backwards so
        // removals do not shift positions still to be checked.
        for (i in endIndex - 1 downTo offset) {
            if (elements.contains(backingList[i])) {
                backingList.removeAt(i)
                endIndex--
            }
        }
        return sizeBefore != endIndex
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val sizeBefore = endIndex
        // Mirror of removeAll that keeps matches; an empty collection removes every element of the
        // window.
        for (i in endIndex - 1 downTo offset) {
            if (!elements.contains(backingList[i])) {
                backingList.removeAt(i)
                endIndex--
            }
        }
        return sizeBefore != endIndex
    }

    override fun set(index: Int, element: Any?): Any? {
        ListBounds.checkIndex(index, this)
        val indexActual = index + offset
        // Returns the element previously at that position, as the backing list's set does.
        return backingList.set(indexActual, element)
    }
}
