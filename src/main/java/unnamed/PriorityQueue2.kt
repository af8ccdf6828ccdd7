/*
 * Array-backed binary min-heap of HeapNode, ordered by the nodes' own comparison. Each node stores
 * its index and owning queue, which lets removeAt remove it from the middle. add appends the node
 * and sifts it up. removeAt swaps the target with the last slot, sifts up or down, then detaches
 * and returns the node. The size lives in a volatile field that is read through an atomic updater.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class PriorityQueue2 {
    @Volatile
    private var `_size$volatile`: Int = 0

    private val size: Int
        get() = SIZE_UPDATER.get(this)

    var heap: Array<HeapNode?>? = null

    fun add(h: HeapNode) {
        h.setHeap(this as NodeQueue)
        // The array starts with 4 slots and doubles when full. The fifth add copies it into 8
        // slots.
        val a = heap ?: arrayOfNulls<HeapNode>(4).also { heap = it }
        if (size >= a.size) {
            heap = a.copyOf(size * 2)
        }

        val pos = size
        `_size$volatile` = pos + 1
        heap!![pos] = h
        h.index = pos
        siftUp(pos)
    }

    /**
     * Removes the node at the given [i] from the queue and returns it.
     */
    fun removeAt(i: Int): HeapNode {
        val a = heap!!
        // Size is decremented first, so size now indexes the last element. That element is swapped
        // into i and its old slot is cleared below.
        `_size$volatile` = size - 1

        when {
            i < size -> {
                // swap with the last element

                swap(i, size)

                // The parent of slot i is (i - 1) / 2, for example 5 → 2. The i > 0 guard keeps
                // the root out of this check.
                val parent = (i - 1) / 2
                if (i > 0 && (a[i]!! < a[parent]!!)) { // sift up
                    swap(i, parent)
                    siftUp(parent)
                } else {
                    var index = i
                    while (true) { // sift down
                        var next = 2 * index + 1
                        if (next >= size) break
                        val next1 = next + 1
                        // Descends into the smaller child so the swapped-down element ends up
                        // above both children.
                        if (next1 < size && (a[next1]!! < a[next]!!)) next = next1

                        if (a[index]!! <= a[next]!!) break // nothing to swap --> Heap condition satisfied!

                        swap(index, next)
                        index = next
                    }
                }
            }
        }

        // After the swap, the removed node sits in the old last slot. When i was the last slot, no
        // swap happened.
        val result = a[size]!!

        result.setHeap(null)
        result.index = -1

        a[size] = null

        return result
    }

    fun siftUp(start: Int) {
        var j = start
        while (true) {
            if (j <= 0) break

            val a = heap!!
            val i = (j - 1) / 2
            // Stops when the parent is no greater, so equal keys are never swapped.
            if (a[i]!! <= a[j]!!) break

            swap(j, i)

            j = i
        }
    }

    fun swap(i: Int, j: Int) {
        val a = heap!!
        val t = a[j]!!
        a[j] = a[i]
        a[i] = t

        // Indices are refreshed after every swap so that removeAt can find nodes by their stored
        // index.
        a[i]!!.index = i
        a[j]!!.index = j
    }

    companion object {
        @JvmField
        val SIZE_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(PriorityQueue2::class.java, "_size\$volatile")
    }
}
