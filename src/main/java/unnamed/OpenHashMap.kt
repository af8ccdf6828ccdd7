/*
 * An open-addressing map from Int keys to values in the style of a Swiss table. control holds one
 * tag byte per slot, eight to a Long, and keys and values are parallel arrays indexed by the same
 * slot. Lookups hash the key into a seven-bit tag and a start slot, scan eight control bytes at
 * once with bit tricks, compare keys only where tags match, and move to further groups until one
 * shows an empty slot. equals, hashCode and toString walk the control words group by group and
 * visit only full slots; the lateinit arrays and mask must be set before any call.
 */
package unnamed

abstract class OpenHashMap {
    /**
     * One control byte per slot, lowest byte first in each Long; a byte below 128 marks a full
     * slot and holds that slot's seven-bit tag.
     */
    lateinit var control: LongArray
    /**
     * The entry in slot s is keys[s] mapped to values[s].
     */
    lateinit var keys: IntArray
    lateinit var values: Array<Any?>

    /**
     * Applied with and to wrap probe positions back into the table.
     */
    @JvmField
    var mask: Int = 0

    /**
     * Entry count; equals compares it first and toString uses it to place separators.
     */
    @JvmField
    var size: Int = 0

    /**
     * Returns true only on an exact key match; a tag match alone is not enough, and reaching a
     * group with an empty slot ends the search with false.
     */
    public final fun containsKey(key: Int): Boolean {
        val hash: Int = key.hashCode()
        // Scramble the hash; the low 7 bits tag the slot, the rest pick the first group to probe.
        val mixed: Int = hash * -862048943
        val hashed: Int = mixed xor (mixed shl 16)

        val h2: Int = hashed and 127
        val mask: Int = this.mask
        // The start slot, e.g. with mask 15 it falls in 0..15.
        val i: Int = (hashed ushr 7) and mask

        var hSlot: Int = -1
        var j: Int = 0
        var k: Int = i
        while (true) {
            // n is the Long holding slot k's control byte and s its bit offset, e.g. slot 13 gives
            // n = 1, s = 40.
            val n: Int = k shr 3
            val s: Int = (k and 7) shl 3
            val l1: Long = this.control[n]
            val l2: Long = this.control[n + 1]
            // A Long shift by 64 leaves the value unchanged on the JVM, so an aligned group takes
            // l1 alone; otherwise the two words are spliced so byte 0 of l3 is slot k's control
            // byte.
            val l3: Long = if (s != 0) (l2 shl (64 - s)) or (l1 ushr s) else l1

            // One high bit per control byte in the group whose tag equals h2.
            val xor: Long = (h2 * 0x0101010101010101L) xor l3
            // Zero-byte test on the xor: a byte whose tag equals h2 becomes 0 and gets its high
            // bit set; a borrow can also flag a byte above a real match, which the key comparison
            // rejects.
            var j2: Long = (xor - 0x0101010101010101L) and xor.inv() and -0x7f7f7f7f7f7f7f80L
            while (j2 != 0L) {
                // Trailing zeros divided by 8 give the byte position, e.g. bit 23 means byte 2, so
                // slot k + 2, wrapped by mask.
                val num: Long = (java.lang.Long.numberOfTrailingZeros(j2) shr 3) + k.toLong()
                val index: Int = num.toInt() and mask
                if (this.keys[index] == key) {
                    hSlot = index
                    break
                }
                // Clears the lowest flagged bit to try the next candidate.
                j2 = j2 and (j2 - 1L)
            }

            // Stop once found or once the group holds an empty slot.
            if (hSlot >= 0 || (l3 and (l3.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return hSlot >= 0
            }
            // The step grows by 8 each round, so group starts run k, k+8, k+24, k+48 and so on,
            // wrapped; from 5 with mask 31 that gives 13, 29, 21.
            j += 8
            k += j
            k = mask and k
        }
    }

    /**
     * Probes exactly as containsKey does, comparing the argument with keys, so it reports whether
     * that key is present; equals relies on it for null-valued entries.
     */
    public final fun containsValue(key: Int): Boolean {
        val hash: Int = key.hashCode()
        val mixed: Int = hash * -862048943
        val hashed: Int = mixed xor (mixed shl 16)

        val h2: Int = hashed and 127
        val mask: Int = this.mask
        val i: Int = (hashed ushr 7) and mask

        var hSlot: Int = -1
        var j: Int = 0
        var k: Int = i
        while (true) {
            val n: Int = k shr 3
            val s: Int = (k and 7) shl 3
            val l1: Long = this.control[n]
            val l2: Long = this.control[n + 1]
            val l3: Long = if (s != 0) (l2 shl (64 - s)) or (l1 ushr s) else l1

            val xor: Long = (h2 * 0x0101010101010101L) xor l3
            var j2: Long = (xor - 0x0101010101010101L) and xor.inv() and -0x7f7f7f7f7f7f7f80L
            while (j2 != 0L) {
                val num: Long = (java.lang.Long.numberOfTrailingZeros(j2) shr 3) + k.toLong()
                val index: Int = num.toInt() and mask
                if (this.keys[index] == key) {
                    hSlot = index
                    break
                }
                j2 = j2 and (j2 - 1L)
            }

            if (hSlot >= 0 || (l3 and (l3.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return hSlot >= 0
            }
            j += 8
            k += j
            k = mask and k
        }
    }

    /**
     * Same probe as containsKey, returning the found slot's value; an absent key and a key mapped
     * to null both give null.
     */
    public final fun get(key: Int): Any? {
        val hash: Int = key.hashCode()
        val mixed: Int = hash * -862048943
        val hashed: Int = mixed xor (mixed shl 16)

        val h2: Int = hashed and 127
        val mask: Int = this.mask
        val i: Int = (hashed ushr 7) and mask

        var hSlot: Int = -1
        var j: Int = 0
        var k: Int = i
        while (true) {
            val n: Int = k shr 3
            val s: Int = (k and 7) shl 3
            val l1: Long = this.control[n]
            val l2: Long = this.control[n + 1]
            val l3: Long = if (s != 0) (l2 shl (64 - s)) or (l1 ushr s) else l1

            val xor: Long = (h2 * 0x0101010101010101L) xor l3
            var j2: Long = (xor - 0x0101010101010101L) and xor.inv() and -0x7f7f7f7f7f7f7f80L
            while (j2 != 0L) {
                val num: Long = (java.lang.Long.numberOfTrailingZeros(j2) shr 3) + k.toLong()
                val index: Int = num.toInt() and mask
                if (this.keys[index] == key) {
                    hSlot = index
                    break
                }
                j2 = j2 and (j2 - 1L)
            }

            if (hSlot >= 0 || (l3 and (l3.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                return if (hSlot >= 0) this.values[hSlot] else null
            }
            j += 8
            k += j
            k = mask and k
        }
    }

    /**
     * Maps of equal size are equal when each entry here is found in other with an equal value.
     */
    public final override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is OpenHashMap) {
            val n: OpenHashMap = other
            if (n.size != this.size) {
                return false
            }
            val keys: IntArray = this.keys
            val values: Array<Any?> = this.values
            val control: LongArray = this.control
            // Index of the last group walked, e.g. 3 control words give groups 0 and 1, covering 8
            // + 7 = 15 slots.
            val size: Int = control.size - 2
            if (size >= 0) {
                var n2: Int = 0
                while (true) {
                    val l0: Long = control[n2]
                    // Skip groups with no full slot; the last group holds only seven slots.
                    if ((l0.inv() shl 7) and l0 and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                        // Gives 7 when n2 equals size and 8 otherwise, since (n2 - size).inv()
                        // turns negative only once n2 reaches size.
                        val n3: Int = 8 - ((n2 - size).inv() ushr 31)
                        var n4: Int = 0
                        var k: Long = l0
                        while (n4 < n3) {
                            // A clear high bit means the byte is a tag, so the slot is full.
                            if ((k and 255L) < 128L) {
                                val n5: Int = keys[(n2 shl 3) + n4]
                                val value: Any? = values[(n2 shl 3) + n4]
                                if (value == null) {
                                    // get returning null can mean absent or mapped to null, so the
                                    // key must also be found by containsValue.
                                    if (n.get(n5) != null || !n.containsValue(n5)) {
                                        return false
                                    }
                                } else if (value != n.get(n5)) {
                                    return false
                                }
                            }
                            ++n4
                            // Moves the next slot's control byte into the low byte.
                            k = k shr 8
                        }
                        if (n3 != 8) {
                            return true
                        }
                    }
                    if (n2 == size) {
                        return true
                    }
                    ++n2
                }
            }
            return true
        }
        return false
    }

    /**
     * Sums key xor value hash over full slots; the sum does not depend on visiting order, so maps
     * equal under equals hash alike whatever their slot layouts.
     */
    public final override fun hashCode(): Int {
        val keys: IntArray = this.keys
        val values: Array<Any?> = this.values
        var result = 0
        val control = this.control
        val size = control.size - 2
        if (size >= 0) {
            var n2 = 0
            while (true) {
                val l0 = control[n2]
                if ((l0.inv() shl 7) and l0 and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    val n3 = 8 - ((n2 - size).inv() ushr 31)
                    var n4 = 0
                    var k: Long = l0
                    while (n4 < n3) {
                        if ((k and 255L) < 128L) {
                            val n5 = keys[(n2 shl 3) + n4]
                            val value: Any? = values[(n2 shl 3) + n4]
                            // A null value contributes just the key, e.g. key 5 mapped to null
                            // adds 5.
                            result += (n5 xor (value?.hashCode() ?: 0))
                        }
                        ++n4
                        k = k shr 8
                    }
                    if (n3 != 8) {
                        break
                    }
                }
                if (n2 == size) {
                    break
                }
                ++n2
            }
        }
        return result
    }

    public final override fun toString(): String {
        if (size == 0) {
            return "{}"
        }
        val sb = StringBuilder("{")
        val keys = this.keys
        val values = this.values
        val control = this.control
        val size0 = control.size - 2
        var count = 0
        if (size0 >= 0) {
            var n2 = 0
            while (true) {
                val l0 = control[n2]
                if ((l0.inv() shl 7) and l0 and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    val n3 = 8 - ((n2 - size0).inv() ushr 31)
                    var k: Long = l0
                    for (n4 in 0 until n3) {
                        if ((k and 255L) < 128L) {
                            val key = keys[(n2 shl 3) + n4]
                            val value: Any? = values[(n2 shl 3) + n4]
                            sb.append(key)
                            sb.append("=")
                            // A map stored as its own value prints as (this) instead of recursing
                            // into its own toString.
                            sb.append(if (value === this) "(this)" else value)
                            // The separator follows every entry but the last counted one, so two
                            // entries print as {1=a, 2=b}.
                            if (++count < size) {
                                sb.append(", ")
                            }
                        }
                        k = k shr 8
                    }
                    if (n3 != 8) {
                        break
                    }
                }
                if (n2 == size0) {
                    break
                }
                ++n2
            }
        }
        return sb.append('}').toString()
    }
}
