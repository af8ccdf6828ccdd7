/*
 * Read-only core of an open-addressing hash set. It keeps one metadata byte per slot, packed eight
 * to a Long in groups, and keeps each element at the same slot index in elements. A byte below
 * 0x80 marks an occupied slot and holds seven bits of that element's hash. contains probes eight
 * slots at a time with word-wide bit tests, while equals, hashCode and toString walk the groups in
 * order and visit only occupied slots. Subclasses must fill groups, elements, capacity and size
 * consistently before any method here runs.
 */
package unnamed

abstract class ObjectSetBase internal constructor() {
    lateinit var groups: LongArray
    lateinit var elements: Array<Any?>
    /**
     * Used as a mask on slot indices, so it must be one less than a power of two, e.g. 15 for 16
     * slots.
     */
    @JvmField
    var capacity = 0
    @JvmField
    var size = 0

    operator fun contains(element: Any?): Boolean {
        // The product spreads the hash, and the xor with its own shift mixes low bits upward; the
        // low 7 bits become the tag and the rest pick the start slot.
        val hash = element.hashCode() * -862048943
        val xored = hash xor (hash shl 16)
        val hash2 = xored and 0x7F
        var slot = (xored ushr 7) and capacity
        var probeOffset = 0

        while (true) {
            // The eight bytes from slot onward can straddle two Longs, so groups needs one Long
            // past the last slot group. inv is all ones when hi > 0 and zero when slot is aligned,
            // because g1 shl 64 would shift by 0. Example: slot 10 gives hi 16, so g holds bytes
            // 2..7 of groups[1] and bytes 0..1 of groups[2].
            val g0 = groups[slot shr 3]
            val hi = slot and 0b111 shl 3
            val inv = -hi.toLong() shr 63
            val g1 = groups[(slot shr 3) + 1]
            val g = (g0 ushr hi) or (inv and (g1 shl (64 - hi)))
            // Search for a matching slot in this group
            var matchingSlots = hash2 * 0x0101010101010101L xor g
            // The xor zeroes each byte equal to the tag, and this expression sets the top bit of
            // such bytes. A byte next to a true match can also be flagged, which is harmless
            // because every candidate is compared with == below.
            matchingSlots = matchingSlots.inv() and (matchingSlots - 0x0101010101010101L) and 0x8080808080808080UL.toLong()
            while (matchingSlots != 0L) {
                val trailingZeros = matchingSlots.countTrailingZeroBits()
                // The flagged bit index divided by 8 is the byte offset; for example, bit 23 at
                // slot 10 gives offset 2, so the candidate is slot 12.
                val candidate = elements[((trailingZeros shr 3) + slot) and capacity]
                if (candidate == element) {
                    return true
                }
                matchingSlots = matchingSlots and matchingSlots - 1 // Clear the lowest bit set
            }

            // Find an empty slot in the group: this marks the end of probing
            val empty = (g and (g.inv() shl 6)) and 0x8080808080808080UL.toLong()
            // A byte with its top bit set and bit 1 clear ends the probe; other unoccupied bytes
            // let probing continue past them.
            if (empty != 0L) {
                return false // We hit an empty slot, so the element is not in the set
            }
            // The step grows by 8 each round, so successive starts lie 8, 24, 48 … slots from the
            // first, wrapping through capacity.
            probeOffset += 8
            slot = (slot + probeOffset) and capacity
        }
    }

    // region Public API

    val isEmpty: Boolean
        get() = size == 0

    val isNotEmpty: Boolean
        get() = size != 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ObjectSetBase) return false
        // With sizes equal and no duplicates, finding every element of this set in other proves
        // the two sets equal.
        if (other.size != this.size) return false
        val lastIndex = groups.size - 2
        for (i in 0..lastIndex) {
            var group = groups[i]
            // Skip groups whose slots are all empty or deleted
            if ((group.inv() shl 7) and group and 0x8080808080808080UL.toLong() != 0x8080808080808080UL.toLong()) {
                // Evaluates to 8 for i < lastIndex and to 7 for i == lastIndex, since only then is
                // (i - lastIndex).inv() negative.
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    // A low byte below 0x80 marks an occupied slot, and each shift by 8 moves the
                    // next slot's byte into place.
                    if ((group and 0xFFL) < 0x80L && elements[(i shl 3) + j] !in other) return false
                    group = group shr 8
                }
                if (bitCount != 8) return true
            }
        }
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        val lastIndex = groups.size - 2
        for (i in 0..lastIndex) {
            var group = groups[i]
            // Skip groups whose slots are all empty or deleted
            if ((group.inv() shl 7) and group and 0x8080808080808080UL.toLong() != 0x8080808080808080UL.toLong()) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if ((group and 0xFFL) < 0x80L) {
                        val element = elements[(i shl 3) + j]
                        // Summing keeps the hash independent of slot layout, so equal sets hash
                        // alike; a null element adds 0.
                        hash += element?.hashCode() ?: 0
                    }
                    group = group shr 8
                }
                if (bitCount != 8) return hash
            }
        }
        return hash
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("[")
        var nextElementIndex = 0
        val lastIndex = groups.size - 2
        for (i in 0..lastIndex) {
            var group = groups[i]
            // Skip groups whose slots are all empty or deleted
            if ((group.inv() shl 7) and group and 0x8080808080808080UL.toLong() != 0x8080808080808080UL.toLong()) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if ((group and 0xFFL) < 0x80L) {
                        val element = elements[(i shl 3) + j]
                        if (nextElementIndex == -1) {
                            sb.append("...")
                            return sb.toString()
                        }
                        if (nextElementIndex++ != 0) {
                            sb.append(", ")
                        }
                        // Printing "(this)" for a set that contains itself keeps toString from
                        // recursing forever.
                        sb.append(if (element === this) "(this)" else element)
                    }
                    group = group shr 8
                }
                if (bitCount != 8) break
            }
        }
        sb.append("]")
        return sb.toString()
    }


    // endregion
}
