/*
 * Static collection helpers, exposed to Java through JvmStatic companion members, that pick empty,
 * singleton or array-backed lists depending on how many elements they get.
 */
package unnamed

import kotlin.collections.ArrayList

public abstract class CollectionBuilders : CommonUtils() {
    public companion object {
        /**
         * Gives -1 for an empty list, so a loop up to this index runs zero times.
         */
        @JvmStatic
        public fun lastIndex(list: List<*>): Int = list.size - 1

        @JvmStatic
        public fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        /**
         * A non-empty vararg is wrapped with asList instead of being copied into a new list.
         */
        @JvmStatic
        public fun listOf(vararg elements: Any?): List<Any?> =
            if (elements.size > 0) elements.asList() else emptyList()

        @JvmStatic
        public fun arrayListOfAll(vararg elements: Any?): ArrayList<Any?> = if (elements.isEmpty())
            ArrayList()
        else
            ArrayList(VarargCollection(elements, true))

        @JvmStatic
        public fun mutableListOfAll(vararg elements: Any?): ArrayList<Any?> = if (elements.isEmpty())
            ArrayList()
        else
            ArrayList(VarargCollection(elements, true))


        @JvmStatic
        public fun optimizeReadOnlyList(list: List<Any?>): List<Any?> {
            // Size 0 maps to the shared empty list, and size 1 maps to a singleton list of that
            // element, so [x] becomes singletonList(x); larger lists are returned unchanged.
            return when (list.size) {
                0 -> kotlin.collections.emptyList()
                1 -> CommonUtils.singletonList(list[0])
                else -> list
            }
        }
    }
}
