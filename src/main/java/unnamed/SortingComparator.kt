/*
 * One Comparator whose fixed integer type picks one of 25 rules, 0 to 24, with any other value
 * comparing Longs. Each rule casts both arguments to the type it expects, so mismatched arguments
 * throw ClassCastException. The rules cover rectangle ordering, focus tree order, node depth,
 * scope URIs, string and number keys, prefetch priority and view position. The companion object
 * exposes ready-made instances for types 0 to 5, and other types are built with the constructor.
 */
package unnamed

import android.os.Message
import android.view.View
import com.google.android.gms.common.api.Scope

/**
 * Decides the rule for every compare call on this instance.
 */
class SortingComparator(@JvmField val type: Int) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        when (type) {
            0 -> {
                // Sorts by ascending left, then top, then bottom, then right. For example, equal
                // lefts of 10 with tops of 5 and 8 put the first rectangle earlier.
                val lhsRect = (lhs as BoundedNode).bounds()
                val rhsRect = (rhs as BoundedNode).bounds()
                var r = lhsRect.left.compareTo(rhsRect.left)
                if (r == 0) {
                    r = lhsRect.top.compareTo(rhsRect.top)
                    if (r == 0) {
                        r = lhsRect.bottom.compareTo(rhsRect.bottom)
                        if (r == 0) {
                            r = lhsRect.right.compareTo(rhsRect.right)
                        }
                    }
                }
                return r
            }
            1 -> {
                val lhsRect = (lhs as BoundedNode).bounds()
                val rhsRect = (rhs as BoundedNode).bounds()
                // Right edges compare in descending order, top and bottom ascending, and left
                // descending. For example, rights of 100 and 80 put the rectangle with right 100
                // first.
                var r = rhsRect.right.compareTo(lhsRect.right)
                if (r == 0) {
                    r = lhsRect.top.compareTo(rhsRect.top)
                    if (r == 0) {
                        r = lhsRect.bottom.compareTo(rhsRect.bottom)
                        if (r == 0) {
                            r = rhsRect.left.compareTo(lhsRect.left)
                        }
                    }
                }
                return r
            }
            2 -> {
                // Only the Bounds in each pair's first element is compared, and the second element
                // is ignored.
                val p1 = lhs as Pair<*, *>
                val p2 = rhs as Pair<*, *>
                // Compare by top first, then by bottom.
                val r = (p1.first as Bounds).top.compareTo((p2.first as Bounds).top)
                return if (r == 0) {
                    (p1.first as Bounds).bottom.compareTo((p2.first as Bounds).bottom)
                } else {
                    r
                }
            }
            3 -> {
                val lhsFocus = lhs as FocusTarget?
                val rhsFocus = rhs as FocusTarget?

                if (lhsFocus == null) {
                    // A null on either side is rejected before any tree work.
                    throw IllegalArgumentException("compare requires non-null focus targets")
                }
                if (rhsFocus == null) {
                    throw IllegalArgumentException("compare requires non-null focus targets")
                }
                // If only one target is attached, it sorts first. If neither is attached, the
                // result is 0.
                if (isAttached(lhsFocus) && isAttached(rhsFocus)) {
                    val lhsNode = layoutNodeOf(lhsFocus)
                    val rhsNode = layoutNodeOf(rhsFocus)

                    // Targets on the same layout node compare equal, because control falls through
                    // to return 0.
                    if (lhsNode != rhsNode) {
                        // Collect both ancestor chains, root first.
                        var leftAncestors = arrayOfNulls<TreeNode>(16)
                        // Capacity doubles when full, starting from 16.
                        var lhsAncestorsCount = 0
                        var lhsAncestor = lhsNode
                        while (lhsAncestor != null) {
                            val newSize = lhsAncestorsCount + 1
                            if (leftAncestors.size < newSize) {
                                leftAncestors = leftAncestors.copyOf(Math.max(newSize, leftAncestors.size * 2))
                            }
                            if (lhsAncestorsCount != 0) {
                                leftAncestors.copyInto(leftAncestors, 1, 0, lhsAncestorsCount)
                            }
                            leftAncestors[0] = lhsAncestor
                            lhsAncestorsCount++
                            lhsAncestor = lhsAncestor.parentNode()
                        }

                        // Built the same way as the left chain.
                        var rightAncestors = arrayOfNulls<TreeNode>(16)
                        var rhsAncestorsCount = 0
                        var rhsAncestor = rhsNode
                        while (rhsAncestor != null) {
                            val newSize = rhsAncestorsCount + 1
                            if (rightAncestors.size < newSize) {
                                rightAncestors = rightAncestors.copyOf(Math.max(newSize, rightAncestors.size * 2))
                            }
                            if (rhsAncestorsCount != 0) {
                                rightAncestors.copyInto(rightAncestors, 1, 0, rhsAncestorsCount)
                            }
                            rightAncestors[0] = rhsAncestor
                            rhsAncestorsCount++
                            rhsAncestor = rhsAncestor.parentNode()
                        }

                        // Walks down from the root, and the first differing level decides by
                        // placeOrder. For example, [A, B, C] against [A, D] differs at index 1, so
                        // B is compared with D.
                        for (index in 0..Math.min(lhsAncestorsCount - 1, rhsAncestorsCount - 1)) {
                            if (leftAncestors[index] != rightAncestors[index]) {
                                return leftAncestors[index]!!.placeOrder() compareTo rightAncestors[index]!!.placeOrder()
                            }
                        }

                        // Reached when the shorter chain is a prefix of the longer one, which
                        // means one node is an ancestor of the other.
                        throw IllegalStateException(
                            "Could not find a common ancestor between the two FocusModifiers."
                        )
                    }
                } else {
                    if (isAttached(lhsFocus)) return -1
                    if (isAttached(rhsFocus)) return 1
                }
                return 0
            }
            4 -> {
                // Deeper nodes sort first, and equal depths are ordered by ascending hashCode.
                // Equal hashes give 0.
                val cr = (rhs as TreeNode).depth compareTo (lhs as TreeNode).depth
                return if (cr == 0) {
                    (lhs).hashCode().compareTo(rhs.hashCode())
                } else {
                    cr
                }
            }
            5 -> {
                val a = (lhs as Scope).scopeUri
                val b = (rhs as Scope).scopeUri
                return a.compareTo(b)
            }
            6 -> {
                // Only element 0 is compared, and an empty array throws.
                return (lhs as IntArray)[0] - (rhs as IntArray)[0]
            }
            7 -> {
                return compareValues((lhs as KeyedItem).key, (rhs as KeyedItem).key)
            }
            8 -> {
                // Shorter arrays sort first, and the contents are ignored.
                return (lhs as ByteArray).size - (rhs as ByteArray).size
            }
            9 -> {
                val a = lhs as String
                val b = rhs as String
                // For example, "abcdX" against "zzzzY" gives -1 because 'X' < 'Y'. "abcd" against
                // "zzzzz" compares no characters, and the shorter length gives -1.
                val min = Math.min(a.length, b.length)
                // Characters before index 4 are not compared.
                for (index in 4 until min) {
                    val charA = a[index]
                    val charB = b[index]
                    if (charA != charB) {
                        return if (charA.compareTo(charB) < 0) -1 else 1
                    }
                }
                val lengthA = a.length
                val lengthB = b.length
                if (lengthA == lengthB) return 0
                return if (lengthA < lengthB) -1 else 1
            }
            10 -> {
                // Deeper views sort first.
                val lhsDepth = ViewDepthHelper.depth(lhs as View)
                val rhsDepth = ViewDepthHelper.depth(rhs as View)
                return if (lhsDepth > rhsDepth) {
                    -1
                } else if (lhsDepth < rhsDepth) {
                    1
                } else {
                    0
                }
            }
            11 -> {
                // Orders entries by their values, which must be Strings. Keys are ignored.
                return compareValues(
                    (lhs as Map.Entry<*, *>).value as String,
                    (rhs as Map.Entry<*, *>).value as String
                )
            }
            12 -> {
                // The opposite depth order from type 4: shallower nodes first, with the same
                // hashCode tie-break.
                val cr = (lhs as TreeNode).depth compareTo (rhs as TreeNode).depth
                return if (cr == 0) {
                    lhs.hashCode().compareTo(rhs.hashCode())
                } else {
                    cr
                }
            }
            13 -> {
                // Ascending index found by subtraction. Types 13, 15, 18, 19 and 23 work the same
                // way on their own fields.
                return (lhs as IndexedItem).index - (rhs as IndexedItem).index
            }
            14 -> {
                // Tasks with a view come first, then immediate tasks. After that the higher
                // viewVelocity wins, and then the smaller distance. For example, velocities 3 and
                // 5 give 5 - 3 = 2, so the task with velocity 5 sorts first.
                val task = lhs as PrefetchTask
                val other = rhs as PrefetchTask
                if ((task.view == null) != (other.view == null)) {
                    return if (task.view == null) 1 else -1
                }
                if (task.immediate != other.immediate) {
                    return if (task.immediate) -1 else 1
                }
                val velocityDelta = other.viewVelocity - task.viewVelocity
                if (velocityDelta != 0) return velocityDelta
                return task.distanceToItem - other.distanceToItem
            }
            15 -> {
                return (lhs as SequencedItem).sequence - (rhs as SequencedItem).sequence
            }
            16 -> {
                // Compares case-insensitively by lowercasing both names.
                val a = (lhs as LibraryEntry).name.lowercase()
                val b = (rhs as LibraryEntry).name.lowercase()
                return compareValues(a, b)
            }
            17 -> {
                // Uses the arguments' natural order, and lhs must be Comparable.
                @Suppress("UNCHECKED_CAST")
                return (lhs as Comparable<Any?>).compareTo(rhs as Comparable<*>)
            }
            18 -> {
                return (lhs as RankedItem).rank() - (rhs as RankedItem).rank()
            }
            19 -> {
                return (lhs as PositionedItem).position - (rhs as PositionedItem).position
            }
            20 -> {
                // Messages with an earlier `when` time sort first.
                return compareValues((lhs as Message).`when`, (rhs as Message).`when`)
            }
            21 -> {
                // Views with a smaller top sort first.
                return (lhs as View).top - (rhs as View).top
            }
            22 -> {
                val first = lhs as ScoredItem
                val second = rhs as ScoredItem
                // Higher scores sort first, and equal scores give 0.
                return if (first.score() <= second.score()) {
                    if (first.score() < second.score()) 1 else 0
                } else {
                    -1
                }
            }
            23 -> {
                return (lhs as PrioritizedItem).priority - (rhs as PrioritizedItem).priority
            }
            24 -> {
                // Same rule as type 5.
                val a = (lhs as Scope).scopeUri
                val b = (rhs as Scope).scopeUri
                return a.compareTo(b)
            }
            else -> {
                // Reached for any type outside 0 to 24.
                return (lhs as Long).compareTo(rhs as Long)
            }
        }
    }

    /**
     * Shared presets for types 0 to 5.
     */
    companion object {
        @JvmField
        val BOUNDS_ASC = SortingComparator(0)

        @JvmField
        val BOUNDS_DESC = SortingComparator(1)

        @JvmField
        val PAIR_BOUNDS = SortingComparator(2)

        @JvmField
        val FOCUS_ORDER = SortingComparator(3)

        @JvmField
        val NODE_HASH_ORDER = SortingComparator(4)

        @JvmField
        val SCOPE_NAME_ORDER = SortingComparator(5)
    }
}
