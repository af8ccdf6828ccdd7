/*
 * Holds a fixed array of ten ints with a bitmask that records which indices have been set.
 * copyFrom copies only the slots the other array marks as present, and set ignores any index
 * outside 0..9.
 */
package unnamed

class IntSlotArray() {
        val slots = IntArray(10)
        var present: Int = 0

        fun first(): Int {
            // Slot 7 corresponds to bit 0x80 of present. If it was never set, the result is 65535.
            return if ((present and 0x80) != 0) slots[7]
            else 65535
        }

        fun copyFrom(other: IntSlotArray) {
            for (i in 0 until 10) {
                if ((other.present and (1 shl i)) != 0) {
                    set(i, other.slots[i])
                }
            }
        }

        operator fun set(index: Int, value: Int) {
            if (index >= 0 && index < slots.size) {
                present = present or (1 shl index)
                slots[index] = value
            }
        }
    }
