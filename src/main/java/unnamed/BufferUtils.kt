/*
 * Adds two reading helpers to Buffer2. The first consumes a line up to a known newline offset and
 * drops a trailing CR. The second matches the buffer's leading bytes against a trie stored as ints
 * in SelectOptions, walking the segments in place without consuming them. It returns the option
 * index that matched, or -1 or -2 otherwise.
 */
package unnamed

import kotlin.text.Charsets

object BufferUtils {
    @JvmField
    val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun Buffer2.readUtf8Line(newline: Long): String {
        // newline is the offset of the '\n'. When the byte before it is '\r', that byte is left
        // out of the string and skip(2) consumes both; for example, "ab\r\n" with newline 3 reads
        // "ab" and then skips 2.
        return if (newline > 0 && this.getByte(newline - 1) == '\r'.code.toByte()) {
            val result = this.readString(newline - 1L, Charsets.UTF_8)
            this.skip(2)
            result
        } else {
            val result = this.readString(newline, Charsets.UTF_8)
            this.skip(1)
            result
        }
    }

    @JvmStatic
    fun Buffer2.select(options: SelectOptions, selectTruncated: Boolean): Int {
        // With no head segment, the result is -2 when selectTruncated is set and -1 otherwise.
        val head = this.head ?: return if (selectTruncated) -2 else -1

        // Walk the trie while keeping the current segment state in locals.
        var segment: BufferSegment? = head
        var data = head.data
        var pos = head.pos
        var limit = head.limit

        val trie = options.trie
        var prefixIndex = -1
        var trieOffset = 0

        scanTrie@ while (true) {
            // Each node begins with two ints: either a scan length stored negated or a select
            // child count, then the option index of a prefix ending at this node, or -1.
            val scanOrSelect = trie[trieOffset++]
            val possiblePrefixIndex = trie[trieOffset++]
            // Keeps the latest prefix option seen, which is returned when a later byte fails to
            // match.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex
            }

            if (segment == null) {
                break@scanTrie
            }

            var nextStep = 0
            var nextPos = 0
            if (scanOrSelect < 0) {
                // Scan: every byte of the run has to match.
                val trieLimit = trieOffset + scanOrSelect * -1
                while (true) {
                    nextPos = pos + 1
                    val actualByte = data[pos].toInt() and 0xff
                    if (actualByte != trie[trieOffset++]) return prefixIndex
                    val scanComplete = trieOffset == trieLimit

                    // At a segment's limit the walk moves to the next segment. Segments form a
                    // ring, so arriving back at head means the buffer is exhausted.
                    if (nextPos == limit) {
                        segment = segment!!.next!!
                        nextPos = segment.pos
                        limit = segment.limit
                        data = segment.data
                        if (segment === head) {
                            // Input that runs out in the middle of a scan is a truncated prefix of
                            // the run.
                            if (!scanComplete) break@scanTrie
                            segment = null
                        }
                    }

                    if (scanComplete) {
                        nextStep = trie[trieOffset]
                        break
                    }
                    pos = nextPos
                }
            } else {
                // Select: pick the child whose byte matches.
                nextPos = pos + 1
                val actualByte = data[pos].toInt() and 0xff
                // A select node holds scanOrSelect bytes followed by the same number of child
                // pointers, so a match at offset k uses trie[k + scanOrSelect].
                val selectLimit = trieOffset + scanOrSelect
                while (true) {
                    if (trieOffset == selectLimit) return prefixIndex
                    if (actualByte == trie[trieOffset]) {
                        nextStep = trie[trieOffset + scanOrSelect]
                        if (nextPos == limit) {
                            segment = segment!!.next!!
                            nextPos = segment.pos
                            limit = segment.limit
                            data = segment.data
                            if (segment === head) {
                                segment = null
                            }
                        }
                        break
                    }
                    trieOffset++
                }
            }

            // A non-negative pointer is a leaf holding the option index. A negative one is the
            // negated offset of the next node, so -20 continues at offset 20.
            if (nextStep >= 0) return nextStep
            trieOffset = -nextStep
            pos = nextPos
        }

        // Reached only when input runs out before a leaf. A truncated request gets -2; otherwise
        // the result is the longest prefix match or -1.
        return if (selectTruncated) -2 else prefixIndex
    }
}
