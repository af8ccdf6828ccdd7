/*
 * Stores keys and values in parallel arrays indexed by slot, with a packed control array saying
 * which slots are live. containsKey and get hash the key, pick a start slot, and scan eight
 * control bytes per probe for bytes that match the key's seven-bit tag, then confirm each
 * candidate with ==. equals, hashCode and toString instead walk the control words group by group
 * and visit only live slots. controlWords is dereferenced with !!, so the arrays and capacityMask
 * must be set before any lookup or traversal.
 */
package unnamed

// Open-addressing hash map: one control byte per slot, packed eight to a control word.
// A control byte below 0x80 marks a live slot whose low seven bits are the hash tag.
abstract class BaseHashMap {
    /**
     * Value for each slot, at the same index as its key in keys; it is read only where the control
     * byte marks the slot live.
     */
    @JvmField
    var values: Array<Any?>? = null

    /**
     * Number of live entries; equals rejects maps whose sizes differ, and toString uses it to
     * decide when to stop adding separators.
     */
    @JvmField
    var size: Int = 0

    /**
     * Control bytes, eight per Long, with the lowest byte for the lowest slot; lookups also read
     * the word after a slot's word, and traversal stops one word short of the array's end.
     */
    @JvmField
    var controlWords: LongArray? = null

    /**
     * Key for each slot; lookups compare with ==, so they depend on the keys' own equals and
     * hashCode.
     */
    @JvmField
    var keys: Array<Any?>? = null

    /**
     * ANDed with probe positions to wrap them into the slot range; for example, with mask 15, slot
     * 5 + 16 becomes 5 again.
     */
    @JvmField
    var capacityMask: Int = 0

    /**
     * Two maps are equal when their sizes match and every live entry here has an equal value in
     * the other map, found through the other map's get.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is BaseHashMap) {
            return false
        }
        val otherMap: BaseHashMap = other
        if (otherMap.size != this.size) {
            return false
        }
        val keys = this.keys
        val values = this.values
        val controlWords = this.controlWords!!
        // Index of the last control word walked; a one-word array gives -1, so no slot is visited
        // and the maps count as equal.
        val last: Int = controlWords.size - 2
        if (last >= 0) {
            var group = 0
            while (true) {
                var word = controlWords[group]
                // Skip control words that hold no live slot
                if (((word.inv() shl 7) and word and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                    // The last control word only covers the remaining slots
                    val slots = 8 - ((group - last).inv() ushr 31)
                    var j = 0
                    while (j < slots) {
                        // The current slot's control byte is in the low eight bits because word
                        // shifts right by 8 after each slot; a value below 128 means live.
                        if ((word and 255L) < 128L) {
                            val i = (group shl 3) + j
                            val key = keys!![i]
                            val value = values!![i]
                            if (value == null) {
                                // A null from get is ambiguous, so a null value matches only when
                                // the other map holds the key and also maps it to null.
                                if (otherMap.get(key) != null || !otherMap.containsKey(key)) {
                                    return false
                                }
                            } else if (value != otherMap.get(key)) {
                                return false
                            }
                        }
                        j += 1
                        word = word shr 8
                    }
                    // Only the last group is partial, so the walk ends here.
                    if (slots != 8) {
                        return true
                    }
                }
                if (group == last) {
                    return true
                }
                group += 1
            }
        }
        return true
    }

    /**
     * Sums key hash xor value hash over live entries; addition does not depend on order, so equal
     * maps with different slot layouts give the same result, and null keys or values hash to 0
     * through Kotlin's Any?.hashCode().
     */
    final override fun hashCode(): Int {
        val keys = this.keys
        val values = this.values
        val controlWords = this.controlWords!!
        val last: Int = controlWords.size - 2
        var result = 0
        if (last >= 0) {
            var group = 0
            while (true) {
                var word = controlWords[group]
                if (((word.inv() shl 7) and word and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                    // For group < last, (group - last).inv() is non-negative and shifts down to 0,
                    // so slots is 8; at group == last it is -1, shifts down to 1, and slots is 7.
                    val slots = 8 - ((group - last).inv() ushr 31)
                    var j = 0
                    while (j < slots) {
                        if ((word and 255L) < 128L) {
                            val i = (group shl 3) + j
                            result += keys!![i].hashCode() xor values!![i].hashCode()
                        }
                        j += 1
                        word = word shr 8
                    }
                    if (slots != 8) {
                        return result
                    }
                }
                if (group == last) {
                    return result
                }
                group += 1
            }
        }
        return result
    }

    /**
     * Entries are written in slot order, each as key=value.
     */
    final override fun toString(): String {
        if (this.size == 0) {
            return "{}"
        }
        val sb = java.lang.StringBuilder()
        sb.append('{')
        val keys = this.keys
        val values = this.values
        val controlWords = this.controlWords!!
        var count = 0
        val last: Int = controlWords.size - 2
        if (last >= 0) {
            var group = 0
            while (true) {
                var word = controlWords[group]
                if (((word.inv() shl 7) and word and -0x7F7F7F7F7F7F7F80L) != -0x7F7F7F7F7F7F7F80L) {
                    val slots = 8 - ((group - last).inv() ushr 31)
                    var j = 0
                    while (j < slots) {
                        if ((word and 255L) < 128L) {
                            val i = (group shl 3) + j
                            var key = keys!![i]
                            var value = values!![i]
                            // Self-references print as (this), so a map holding itself does not
                            // recurse into its own toString forever.
                            if (key === this) {
                                key = "(this)"
                            }
                            sb.append(key)
                            sb.append("=")
                            if (value === this) {
                                value = "(this)"
                            }
                            sb.append(value)
                            count += 1
                            // A separator follows every entry except the size-th, so no trailing
                            // comma is written.
                            if (count < this.size) {
                                sb.append(", ")
                            }
                        }
                        j += 1
                        word = word shr 8
                    }
                    if (slots != 8) {
                        break
                    }
                }
                if (group == last) {
                    break
                }
                group += 1
            }
        }
        sb.append('}')
        return sb.toString()
    }

    /**
     * Hashes the key (null as 0), multiplies the hash and mixes it with a left-shifted copy of
     * itself; the low seven bits of spread are the tag matched against control bytes, and the
     * higher bits choose the first slot.
     */
    fun containsKey(key: Any?): Boolean {
        val hash = (if (key !== null) key.hashCode() else 0) * -862048943
        val spread = hash xor (hash shl 16)
        val hashCodeDoubled = spread and 127
        val mask = this.capacityMask
        val start = (spread ushr 7) and mask
        var slot = start
        // The step grows by 8 on each miss, so the offsets from start are 8, 24, 48 and so on,
        // always wrapped by capacityMask.
        var step = 0
        while (true) {
            val controlWords = this.controlWords!!
            val wordIndex = slot shr 3
            val shift = (slot and 7) shl 3
            // Read the eight control bytes starting at the probe position, across a word boundary
            val word = controlWords[wordIndex] ushr shift
            // A Long shl by 64 shifts by 0 on the JVM, so for a word-aligned slot (shift 0) the
            // AND with -shift shr 63, which is zero here and all ones otherwise, drops the next
            // word instead of ORing all of it in.
            val word2 =
                ((controlWords[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or word
            val word3 = (hashCodeDoubled * 72340172838076673L) xor word2
            // Bytes equal to the hash tag become 0x80 in this mask
            var maskLowBits = word3.inv() and (word3 - 72340172838076673L) and -0x7F7F7F7F7F7F7F80L
            while (maskLowBits != 0L) {
                // Trailing zero bits divided by 8 give the matching byte's offset within the
                // group; adding slot and masking wraps the index past the end of the table.
                val index = ((maskLowBits.countTrailingZeroBits() shr 3) + slot) and mask
                // Different keys can share a tag, so only a key equal by == counts as found.
                if (this.keys!![index] == key) {
                    return true
                }
                // Clears the lowest set bit to move on to the next candidate in this group.
                maskLowBits = maskLowBits and (maskLowBits - 1L)
            }
            // Stop once the group contains an empty slot
            if ((word2 and (word2.inv() shl 6) and -0x7F7F7F7F7F7F7F80L) == 0L) {
                step += 8
                slot = (slot + step) and mask
            } else {
                return false
            }
        }
    }

    /**
     * Runs the same probe as containsKey but returns the stored value, so a null result means
     * either that the key is absent or that it maps to null.
     */
    fun get(key: Any?): Any? {
        var step = 0
        val hash = (if (key !== null) key.hashCode() else 0) * -862048943
        val spread = hash xor (hash shl 16)
        val hashCodeDoubled = spread and 127
        val mask = this.capacityMask
        var probe = spread ushr 7
        while (true) {
            val slot = probe and mask
            val controlWords = this.controlWords!!
            val wordIndex = slot shr 3
            val shift = (slot and 7) shl 3
            val word = controlWords[wordIndex] ushr shift
            val word2 =
                ((controlWords[wordIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or word
            val word3 = (hashCodeDoubled * 72340172838076673L) xor word2
            var maskLowBits2 = word3.inv() and (word3 - 72340172838076673L) and -0x7F7F7F7F7F7F7F80L
            while (maskLowBits2 != 0L) {
                val index = ((maskLowBits2.countTrailingZeroBits() shr 3) + slot) and mask
                if (this.keys!![index] == key) {
                    return this.values!![index]
                }
                maskLowBits2 = maskLowBits2 and (maskLowBits2 - 1L)
            }
            if ((word2 and (word2.inv() shl 6) and -0x7F7F7F7F7F7F7F80L) == 0L) {
                step += 8
                // probe is left unmasked here and wrapped at the top of the loop, which visits the
                // same slots as containsKey.
                probe = slot + step
            } else {
                return null
            }
        }
    }
}
