/*
 * Presents a single array as a read-only list, with size, reads, searches and iteration delegated
 * to that array. builder() produces an as0 seeded with this list and the same array.
 */
package unnamed

class PersistentVectorLeaf(val tail: Array<Any?>) : ReadOnlyList2(), VZ {
        override val size: Int
            get() = tail.size

        override operator fun get(index: Int): Any? {
            T7.c(index, size)
            return tail[index]
        }

        /**
         * The tail array is assigned to the builder directly, not copied, and the builder's size
         * starts at this list's size.
         */
        override fun builder(): as0<Any?> = as0<Any?>().apply {
            r = this@PersistentVectorLeaf
            s = null
            t = tail
            u = 0
            v = PurchaseCache(16)
            w = null
            x = tail
            y = this@PersistentVectorLeaf.size
        }

        override fun indexOf(element: Any?): Int = tail.indexOf(element)
        override fun lastIndexOf(element: Any?) = tail.lastIndexOf(element)
        override fun listIterator(index: Int): ListIterator<Any?> {
            T7.d(index, size)
            // The iterator walks tail and begins at the requested index.
            return ElementIterator(tail, index, size)
        }

        companion object {
            /**
             * This is one shared instance backed by a zero-length array.
             */
            val EMPTY = PersistentVectorLeaf(emptyArray())
        }
    }
