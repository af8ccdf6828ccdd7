/*
 * Holds the read side of an open-addressing Int-to-Int hash map. Keys and values sit in parallel
 * arrays indexed by slot, and control packs one metadata byte per slot, eight bytes per long.
 * findIndex splits a key's hash into a 7-bit fingerprint and a start slot, then scans eight
 * control bytes at a time and confirms each candidate against keys. equals, hashCode and toString
 * walk the control words directly and visit only the full slots. A subclass must assign the
 * arrays, mask and size before any method is called.
 */
package unnamed

import java.util.NoSuchElementException

abstract class IntIntMap {
    lateinit var keys: IntArray
    lateinit var values: IntArray
    /**
     * A byte below 0x80 marks a full slot and holds that key's 7-bit fingerprint; a byte with the
     * high bit set marks a slot without an entry.
     */
    lateinit var control: LongArray
    var mask: Int = 0
    var size: Int = 0

    fun findIndex(key: Int): Int {
        val h = hash(key)
        // The low 7 bits are the fingerprint that is compared with control bytes, and the
        // remaining bits pick the first slot of the probe.
        val h2 = h and 0x7F
        val mask = mask
        var group = (h ushr 7) and mask
        var step = 0
        while (true) {
            val control = control
            val word = group shr 3
            val shift = (group and 7) shl 3
            // Eight control bytes starting at `group`, taken from two adjacent longs.
            val bytes = ((control[word + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                (control[word] ushr shift)

            // XOR with the fingerprint copied into all eight bytes turns each matching byte into
            // zero.
            val matches = (h2 * 0x0101010101010101L) xor bytes
            // This zero-byte test sets the high bit of each zero byte. A byte just above a real
            // zero can also be flagged, so every candidate is confirmed against keys.
            var cand = matches.inv() and (matches - 0x0101010101010101L) and -0x7f7f7f7f7f7f7f80L
            while (cand != 0L) {
                // Trailing zeros divided by 8 give the byte position inside the group. Example: a
                // hit in byte 3 of group 12 with mask 15 gives slot 15.
                val absIdx = ((cand.countTrailingZeroBits() shr 3) + group) and mask
                if (keys[absIdx] == key) return absIdx
                cand = cand and (cand - 1L)
            }

            // An empty slot in the group ends the probe.
            if ((bytes and (bytes.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) return -1

            // The step grows by 8 each round, so groups are probed at offsets 8, 24, 48 and so on
            // from the start slot.
            step += 8
            group = (group + step) and mask
        }
    }

    private fun hash(k: Int): Int {
        // For an Int, hashCode() returns the value itself. The multiply spreads its bits, and the
        // XOR folds the low 16 bits into the high half.
        var x = k.hashCode() * -862048943
        x = x xor (x shl 16)
        return x
    }

    fun getOrThrow(key: Int): Int {
        val index = findIndex(key)
        if (index < 0) {
            throw NoSuchElementException("Cannot find value for key $key")
        }
        return values[index]
    }

    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IntIntMap) return false
        // When the sizes match, finding every entry of this map in other with the same value is
        // enough to prove the maps are equal.
        if (other.size != size) return false

        val keys = keys
        val values = values
        val control = control

        // Groups are control words 0 through control.size - 2. Example: three words are scanned as
        // groups 0 and 1.
        val lastGroup = control.size - 2
        if (lastGroup >= 0) {
            var g = 0
            while (true) {
                var slots = control[g]
                // Skip groups without any full slot.
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // This is 8 for each group before lastGroup and 7 for lastGroup itself, so the
                    // final byte of the last scanned word is never read as a slot.
                    val slotCount = 8 - ((g - lastGroup).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        // A clear high bit in the low byte means the current slot holds an entry.
                        if ((slots and 0xFFL) < 0x80L) {
                            val slot = (g shl 3) + j
                            val k = keys[slot]
                            val v = values[slot]
                            val index = other.findIndex(k)
                            if (index < 0 || v != other.values[index]) {
                                return false
                            }
                        }
                        slots = slots shr 8
                    }
                    if (slotCount != 8) return true
                }
                if (g == lastGroup) return true
                g++
            }
        }

        return true
    }

    final override fun hashCode(): Int {
        var h = 0

        val keys = keys
        val values = values
        val control = control

        val lastGroup = control.size - 2
        if (lastGroup >= 0) {
            var g = 0
            while (true) {
                var slots = control[g]
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((g - lastGroup).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slots and 0xFFL) < 0x80L) {
                            val slot = (g shl 3) + j
                            val k = keys[slot]
                            val v = values[slot]
                            // The sum of key XOR value over all entries does not depend on slot
                            // order, so equal maps with different layouts get the same hash.
                            h += k.hashCode() xor v.hashCode()
                        }
                        slots = slots shr 8
                    }
                    if (slotCount != 8) return h
                }
                if (g == lastGroup) return h
                g++
            }
        }

        return h
    }

    final override fun toString(): String {
        if (size == 0) return "{}"
        val s = StringBuilder("{")

        var count = 0

        val keys = keys
        val values = values
        val control = control

        val lastGroup = control.size - 2
        if (lastGroup >= 0) {
            var g = 0
            while (true) {
                var slots = control[g]
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - ((g - lastGroup).inv() ushr 31)
                    for (j in 0 until slotCount) {
                        if ((slots and 0xFFL) < 0x80L) {
                            val slot = (g shl 3) + j
                            val k = keys[slot]
                            val v = values[slot]
                            s.append(k).append("=").append(v)
                            // count puts a separator between entries without leaving one after the
                            // last entry.
                            if (++count < size) s.append(", ")
                        }
                        slots = slots shr 8
                    }
                    if (slotCount != 8) break
                }
                if (g == lastGroup) break
                g++
            }
        }

        s.append('}')
        return s.toString()
    }
}
