/*
 * Lazily yields each stored element of the set's backing table by scanning its metadata Long
 * array, where each Long packs one status byte per slot for eight slots, read from the low byte
 * upward.
 */
package unnamed

class BitScanSequence(private val set: ElementSetView) {

    fun elements() = sequence<Any?> {
        val words = set.backingSet
        val table = words.elements
        val n = words.metadata
        val index = n.size - 2
        if (index < 0) return@sequence
        for (i in 0..index) {
            val word = n[i]
            // skip groups whose eight slots are all empty or deleted
            if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L == -0x7f7f7f7f7f7f7f80L) {
                if (i == index) return@sequence
                continue
            }
            // The last scanned word checks only its low seven bytes, while every earlier word
            // checks all eight.
            val r = if (i == index) 7 else 8
            var bitLength = 0
            var bit = word
            while (bitLength < r) {
                // a metadata byte below 0x80 marks an occupied slot
                if ((bit and 0xFF) < 0x80) {
                    // The slot index is the word index times eight plus the byte position. For
                    // example, word 2, byte 3 gives slot 19.
                    yield(table[(i shl 3) + bitLength])
                }
                bitLength++
                bit = bit shr 8
            }
            if (r != 8) return@sequence
            if (i == index) return@sequence
        }
    }
}
