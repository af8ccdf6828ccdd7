/*
 * Stores a set of ints as an immutable value. set and clear return a new BitSet, or this same
 * instance when nothing changes, so callers must keep the returned value. Most bits sit in the two
 * window words, and lookups below offset binary-search the sorted array. When set reaches offset +
 * 128 or beyond, the window slides up and every bit leaving it moves into the array. or and andNot
 * combine words directly only when both sets share offset and the same array instance; otherwise
 * they replay the other set's bits one at a time through set or clear.
 */
package unnamed

import java.util.ArrayList

// Bits from offset to offset + 63 are kept in lowBits, the next 64 in highBits,
// and bits below offset in the sorted belowOffset array.
class BitSet(
    @JvmField val highBits: Long,
    @JvmField val lowBits: Long,
    @JvmField val offset: Int,
    @JvmField val belowOffset: IntArray?
) : Iterable<Int> {
    /**
     * Returns this when the bit is already clear or lies at or past offset + 128, where no bit is
     * ever stored.
     */
    public fun clear(at: Int): BitSet {
        val relative = at - offset
        if (relative >= 0 && relative < 64) {
            val mask = 1L shl relative
            if ((lowBits and mask) != 0L) {
                return BitSet(highBits, lowBits and mask.inv(), offset, belowOffset)
            }
        } else if (relative >= 64 && relative < 128) {
            val mask = 1L shl (relative - 64)
            if ((highBits and mask) != 0L) {
                return BitSet(highBits and mask.inv(), lowBits, offset, belowOffset)
            }
        } else if (relative < 0) {
            val below = belowOffset
            if (below != null) {
                // Clearing below the window copies the array without the found entry. For example,
                // removing 5 from [2, 5, 9] copies [2] and then [9], giving [2, 9]. An array that
                // would become empty is replaced by null, so null keeps meaning no bits below
                // offset.
                val index = java.util.Arrays.binarySearch(below, at)
                if (index >= 0) {
                    val newSize = below.size - 1
                    if (newSize == 0) {
                        return BitSet(highBits, lowBits, offset, null)
                    }
                    val newBelow = IntArray(newSize)
                    if (index > 0) {
                        below.copyInto(newBelow, 0, 0, index)
                    }
                    if (index < newSize) {
                        below.copyInto(newBelow, index, index + 1, below.size)
                    }
                    return BitSet(highBits, lowBits, offset, newBelow)
                }
            }
        }
        return this
    }

    /**
     * Returns this when the bit is already set; otherwise builds a new set, growing the array or
     * sliding the window as needed.
     */
    public fun set(at: Int): BitSet {
        val relative = at - offset
        var low = lowBits
        if (relative >= 0 && relative < 64) {
            val mask = 1L shl relative
            if ((low and mask) == 0L) {
                return BitSet(highBits, low or mask, offset, belowOffset)
            }
        } else {
            var high = highBits
            if (relative >= 64 && relative < 128) {
                val mask = 1L shl (relative - 64)
                if ((high and mask) == 0L) {
                    return BitSet(high or mask, low, offset, belowOffset)
                }
            } else {
                val below = belowOffset
                if (relative >= 128) {
                    if (!get(at)) {
                        // Shift the window up, moving the bits that fall out of it into the below array
                        var newOffset = (at + 1) / 64 * 64
                        var currentOffset = offset
                        var values: ArrayList<Int>? = null
                        // Example: with offset 0, low bit 3 and high bit 70, set(130) gives
                        // newOffset 131 / 64 * 64 = 128. The first pass moves 3, the upper word
                        // then becomes the lower one, and the second pass moves 70 and stops with
                        // both words zero. The array becomes [3, 70], and the repeated set on the
                        // window at 128 stores 130 as low bit 2.
                        while (true) {
                            if (currentOffset >= newOffset) {
                                newOffset = currentOffset
                                break
                            }
                            if (low != 0L) {
                                // The old array is copied into the list only once, on the first
                                // word with bits to move, so its smaller entries stay ahead of the
                                // moved values and the list stays sorted.
                                if (values == null) {
                                    values = ArrayList()
                                    if (below != null) {
                                        for (element in below) {
                                            values.add(element)
                                        }
                                    }
                                }
                                for (index in 0 until 64) {
                                    if (((1L shl index) and low) != 0L) {
                                        values.add(index + currentOffset)
                                    }
                                }
                            }
                            // An empty upper word ends the loop with both words cleared; otherwise
                            // the upper word becomes the lower one for the next pass.
                            if (high == 0L) {
                                low = 0L
                                break
                            }
                            currentOffset += 64
                            low = high
                            high = 0L
                        }
                        // Keeps the words as the loop left them and calls set again on the result,
                        // so at is placed relative to newOffset.
                        return BitSet(
                            high,
                            low,
                            newOffset,
                            if (values != null) values.toIntArray() else below
                        ).set(at)
                    }
                } else {
                    if (below == null) {
                        return BitSet(high, low, offset, intArrayOf(at))
                    }
                    // A negative binarySearch result of -(insertAt + 1) gives the slot that keeps
                    // the array sorted. For example, adding 4 to [2, 9] returns -2, so insertAt is
                    // 1 and the result is [2, 4, 9]. A non-negative result means the bit is
                    // present, and this is returned.
                    val index = java.util.Arrays.binarySearch(below, at)
                    if (index < 0) {
                        val insertAt = -(index + 1)
                        val size = below.size
                        val newBelow = IntArray(size + 1)
                        below.copyInto(newBelow, 0, 0, insertAt)
                        below.copyInto(newBelow, insertAt + 1, insertAt, size)
                        newBelow[insertAt] = at
                        return BitSet(highBits, lowBits, offset, newBelow)
                    }
                }
            }
        }
        return this
    }

    public operator fun get(at: Int): Boolean {
        val relative = at - offset
        if (relative >= 0 && relative < 64) {
            return ((1L shl relative) and lowBits) != 0L
        }
        if (relative >= 64 && relative < 128) {
            return ((1L shl (relative - 64)) and highBits) != 0L
        }
        // Nothing is stored past the two words, so positions at or above offset + 128 read false;
        // lower positions search the array.
        if (relative > 0) {
            return false
        }
        val below = belowOffset ?: return false
        return java.util.Arrays.binarySearch(below, at) >= 0
    }

    /**
     * EMPTY is matched by identity only, so an empty set built elsewhere takes the slower path.
     */
    public infix fun or(other: BitSet): BitSet {
        val empty = EMPTY
        if (other === empty) {
            return this
        }
        if (this === empty) {
            return other
        }
        // With equal offsets and the same array instance, the array needs no merging and the word
        // pairs are ORed directly.
        if (other.offset == offset && other.belowOffset === belowOffset) {
            return BitSet(highBits or other.highBits, lowBits or other.lowBits, offset, belowOffset)
        }
        var result: BitSet
        if (belowOffset == null) {
            // This set has nothing below its offset, so its bits are added to the other set
            result = other
            if (lowBits != 0L) {
                for (index in 0 until 64) {
                    if (((1L shl index) and lowBits) != 0L) {
                        result = result.set(index + offset)
                    }
                }
            }
            if (highBits != 0L) {
                for (index in 0 until 64) {
                    if (((1L shl index) and highBits) != 0L) {
                        result = result.set(index + 64 + offset)
                    }
                }
            }
        } else {
            // This set's array is kept, and the other set's array entries, then its low and high
            // bits, are added one by one. Each set may slide the window, so the result's layout
            // can differ from both inputs.
            result = this
            val otherBelow = other.belowOffset
            if (otherBelow != null) {
                for (element in otherBelow) {
                    result = result.set(element)
                }
            }
            val otherOffset = other.offset
            val otherLow = other.lowBits
            if (otherLow != 0L) {
                for (index in 0 until 64) {
                    if (((1L shl index) and otherLow) != 0L) {
                        result = result.set(index + otherOffset)
                    }
                }
            }
            val otherHigh = other.highBits
            if (otherHigh != 0L) {
                for (index in 0 until 64) {
                    if (((1L shl index) and otherHigh) != 0L) {
                        result = result.set(index + 64 + otherOffset)
                    }
                }
            }
        }
        return result
    }

    public infix fun andNot(other: BitSet): BitSet {
        val empty = EMPTY
        if (other === empty) {
            return this
        }
        if (this === empty) {
            return empty
        }
        val otherBelow = other.belowOffset
        // With equal offsets and the same array instance, only the two window words are masked,
        // and the array is kept as it is.
        if (other.offset == offset && otherBelow === belowOffset) {
            return BitSet(highBits and other.highBits.inv(), lowBits and other.lowBits.inv(), offset, belowOffset)
        }
        // clear never slides the window, so bits of other at or past this set's window leave
        // result unchanged.
        var result = this
        if (otherBelow != null) {
            for (element in otherBelow) {
                result = result.clear(element)
            }
        }
        val otherOffset = other.offset
        val otherLow = other.lowBits
        if (otherLow != 0L) {
            for (index in 0 until 64) {
                if (((1L shl index) and otherLow) != 0L) {
                    result = result.clear(index + otherOffset)
                }
            }
        }
        val otherHigh = other.highBits
        if (otherHigh != 0L) {
            for (index in 0 until 64) {
                if (((1L shl index) and otherHigh) != 0L) {
                    result = result.clear(index + 64 + otherOffset)
                }
            }
        }
        return result
    }

    /**
     * Yields the array entries first, then low-word and high-word bits from the lowest index up.
     */
    public override operator fun iterator(): Iterator<Int> = sequence {
        val below = belowOffset
        if (below != null) {
            for (element in below) {
                yield(element)
            }
        }
        if (lowBits != 0L) {
            for (index in 0 until 64) {
                if (((1L shl index) and lowBits) != 0L) {
                    yield(index + offset)
                }
            }
        }
        if (highBits != 0L) {
            for (index in 0 until 64) {
                if (((1L shl index) and highBits) != 0L) {
                    yield(index + 64 + offset)
                }
            }
        }
    }.iterator()

    public override fun toString(): String = "${super.toString()} [${map { it.toString() }.joinToString()}]"

    companion object {
        /**
         * Shared empty set; or and andNot compare against this instance by identity to return
         * early.
         */
        @JvmField
        val EMPTY = BitSet(0L, 0L, 0, null)
    }
}
