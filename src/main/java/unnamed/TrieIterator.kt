/*
 * Iterates both ways over a trie of array nodes. path keeps the node at each level, from the root
 * down to the leaf holding the current index, and the index's low five bits pick the slot in that
 * leaf. Each step refills only lower levels through alignPath instead of walking again from the
 * root.
 */
package unnamed

internal class TrieIterator<E>(
    root: Array<Any?>, index0: Int, index1: Int, var depth: Int
) : TrieIteratorBase<E>(index0, index1) {
    var path = arrayOfNulls<Any?>(depth)
    var atEnd = index0 == index1

    init {
        path[0] = root
        // At the end position the path is filled for index0 - 1, so previous can read that element
        // without refilling.
        fillPath(index0 - if (atEnd) 1 else 0, 1)
    }

    fun currentElement(): E {
        val indexAtDepth = (index.and(0x1F))
        val mostRecentElem = path[depth - 1]
        @Suppress("UNCHECKED_CAST")
        val node = mostRecentElem as Array<E>
        val element = node.get(indexAtDepth)
        return element
    }

    fun fillPath(index: Int, from: Int) {
        var shift = 5 * (depth - from)
        for (currentDepth in from until depth) {
            val prev = currentDepth - 1
            @Suppress("UNCHECKED_CAST")
            val previous = path[prev] as Array<Any?>
            val shifted = indexSegment(index, shift)
            val current = previous.get(shifted)
            path[currentDepth] = current
            shift -= 5
        }
    }

    // Refills the path below the lowest level whose segment of the index is not endSegment.
    fun alignPath(endSegment: Int) {
        var shift = 0
        while (indexSegment(index, shift) == endSegment) {
            shift += 5
        }
        if (shift > 0) {
            // For example, with depth 3 and the loop stopping at shift 10, level is 0 and levels 1
            // and 2 are reloaded.
            val level = depth - 1 - shift / 5
            fillPath(index, level + 1)
        }
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        val element = currentElement()
        // Reaching size leaves the path on the last element's leaf, which previous reuses while
        // atEnd is set.
        if (++index == size) {
            atEnd = true
        } else {
            alignPath(0)
        }

        return element
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        index = index - 1
        if (atEnd) {
            atEnd = false
            return currentElement()
        }
        alignPath(0x1F)
        return currentElement()
    }
}
