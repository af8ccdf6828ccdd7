package unnamed

import java.util.ArrayList
import java.util.Arrays

/** Writes HPACK-encoded HTTP/2 header blocks to [out]. */
internal class HpackWriter(
  val out: Buffer2
) {

  /** The smallest header table size setting received since the last size update was written. */
  var smallestTableSizeSetting = Int.MAX_VALUE

  /** True if a dynamic table size update must be written before the next header block. */
  var pendingSizeUpdate = false

  /** Number of bytes in the table.  */
  var dynamicTableByteCount = 0

  /**
   * The maximum size (in bytes) of the dynamic header table that we'll use to compress our
   * outbound headers.
   */
  var maxDynamicTableByteCount = Companion.DEFAULT_HEADER_TABLE_SIZE
  var dynamicTable = arrayOfNulls<HeaderEntry>(8)

  /** Array slots are allocated from the highest index (dynamicTable.length-1) down to the lowest */
  var nextHeaderIndex = dynamicTable.size - 1

  /** Number of occupied entries in dynamicTable. */
  var dynamicTableCount = 0
  val useHuffman = true


  /**
   * HPACK integer encoding. For i = 1337 with prefixMask 31, the bytes are bits|0x1f, then 0x9a
   * (1306 & 0x7f = 26, plus the continuation bit), then 0x0a (1306 >> 7 = 10). A value equal to
   * prefixMask takes two bytes, the second being 0.
   */
  fun writeInteger(
    i: Int,
    prefixMask: Int,
    bits: Int
  ) {
    if (i < prefixMask) {
      out.writeByte(bits or i) // Fits in a single byte.
      return
    }

    out.writeByte(bits or prefixMask) // All prefix bits set: more bytes follow.
    var i = i
    i -= prefixMask
    while (i >= 0x80) {
      val b = i and 0x7f
      out.writeByte(b or 0x80) // The continuation bit indicates that more bytes follow.
      i = i ushr 7
    }
    out.writeByte(i)
  }

  /**
   * The oldest entries sit at the highest indices. Entries are dropped from the top until enough
   * bytes are freed, and the survivors are then shifted up by the number of dropped entries.
   */
  fun evictEntries(evictSize: Int) {
    var bytesToRecover = evictSize
    if (bytesToRecover > 0) {
      var i = dynamicTable.size - 1
      var j = 0
      var k: Int
      while (i >= nextHeaderIndex && bytesToRecover > 0) {
        k = dynamicTable[i]!!.hpackSize
        bytesToRecover -= k
        dynamicTableByteCount -= k
        dynamicTableCount--
        j++
        i--
      }
      System.arraycopy(dynamicTable, nextHeaderIndex + 1, dynamicTable, nextHeaderIndex + 1 + j, dynamicTableCount)
      Arrays.fill(dynamicTable, nextHeaderIndex + 1, nextHeaderIndex + 1 + j, null)
      nextHeaderIndex += j
    }
  }

  /**
   * Adds an entry to the header table and evicts older entries if necessary.
   *
   * @param entry entry to be added
   */
  fun addDynamicEntry(entry: HeaderEntry) {
    val delta = entry.hpackSize
    val maxSize = maxDynamicTableByteCount

    // An entry larger than the whole table empties the table and is not added.
    if (delta > maxSize) {
      ArrayUtils.clearRange(dynamicTable, 0, dynamicTable.size)
      nextHeaderIndex = dynamicTable.size - 1
      dynamicTableCount = 0
      dynamicTableByteCount = 0

      return
    }

    evictEntries(dynamicTableByteCount + delta - maxSize)

    // The table is full here, so it doubles in size. The old contents move to the upper half,
    // which keeps the oldest entries highest, and free slots continue below them.
    if (dynamicTableCount + 1 > dynamicTable.size) {
      val doubled = arrayOfNulls<HeaderEntry>(dynamicTable.size * 2)
      System.arraycopy(dynamicTable, 0, doubled, dynamicTable.size, dynamicTable.size)
      nextHeaderIndex = dynamicTable.size - 1
      dynamicTable = doubled
    }
    val index = nextHeaderIndex--
    dynamicTable[index] = entry
    dynamicTableCount++
    dynamicTableByteCount += delta
  }

  fun writeStringLiteral(data: ByteSequence) {
    if (useHuffman) {
      val size = data.size()
      var huffmanBitCount = 0L
      for (i in 0 until size) {
        huffmanBitCount += HuffmanCodes.codeLengths[data.getByte(i).toInt() and 0xff].toLong()
      }

      // Rounding up to whole bytes, 13 bits become 2 bytes. Huffman coding is used only when it
      // comes out strictly shorter than the raw bytes.
      if (((huffmanBitCount + 7) shr 3).toInt() < data.size()) {
        val huffmanBytes = Buffer2()
        val length = data.size()
        var accumulator = 0L
        var accumulatorBitCount = 0
        for (i in 0 until length) {
          val symbol = data.getByte(i).toInt() and 0xff
          val code = HuffmanCodes.codes[symbol]
          val codeBitCount = HuffmanCodes.codeLengths[symbol]
          accumulator = (accumulator shl codeBitCount.toInt()) or code.toLong()
          accumulatorBitCount += codeBitCount
          while (accumulatorBitCount >= 8) {
            accumulatorBitCount -= 8
            huffmanBytes.writeByte((accumulator shr accumulatorBitCount).toInt())
          }
        }
        // Pad the last byte with the most significant bits of the EOS code.
        if (accumulatorBitCount > 0) {
          huffmanBytes.writeByte(((255L ushr accumulatorBitCount) or (accumulator shl (8 - accumulatorBitCount))).toInt())
        }
        val huffmanData = huffmanBytes.readByteSequence(huffmanBytes.size)
        // The 0x80 bit marks the string as Huffman-coded, and the length uses the remaining 7-bit
        // prefix.
        writeInteger(huffmanData.size(), 127, 128)
        out.write(huffmanData)
        return
      }
    }
    writeInteger(data.size(), 127, 0)
    out.write(data)
  }

  fun writeHeaders(headers: ArrayList<HeaderEntry>) {
    // If the setting dropped below the current maximum in between, the smallest value is sent
    // first and then the final maximum, so the peer sees the shrink before the table grows again.
    if (pendingSizeUpdate) {
      if (smallestTableSizeSetting < maxDynamicTableByteCount) {
        writeInteger(smallestTableSizeSetting, 0x1f, 0x20)
      }
      pendingSizeUpdate = false
      smallestTableSizeSetting = Int.MAX_VALUE
      writeInteger(maxDynamicTableByteCount, 0x1f, 0x20)
    }

    var i = 0
    val size = headers.size
    while (i < size) {
      val header = headers[i]
      // Names are lowercased before lookup, because HTTP/2 requires lowercase field names.
      val name = header.name.toAsciiLowercase()
      val value = header.value
      var headerIndex = -1
      var headerNameIndex = -1

      val staticIndex = StaticHeaderTable.nameToFirstIndex[name]

      if (staticIndex != null) {
        // HPACK indices are 1-based, one more than the position in the static table.
        headerNameIndex = staticIndex + 1
        // Only a few static entries are checked for a matching value.
        if (2 <= headerNameIndex && headerNameIndex < 8) {
          if (StaticHeaderTable.headers[staticIndex].value == value) {
            headerIndex = headerNameIndex
          } else if (StaticHeaderTable.headers[headerNameIndex].value == value) {
            headerIndex = staticIndex + 2
          }
        }
      }
      if (headerIndex == -1) {
        for (j in nextHeaderIndex + 1 until dynamicTable.size) {
          if (dynamicTable[j]!!.name == name) {
            if (dynamicTable[j]!!.value == value) {
              // The newest entry, at nextHeaderIndex + 1, gets index static size + 1, and older
              // entries count upward from there.
              headerIndex = j - nextHeaderIndex + StaticHeaderTable.headers.size
              break
            } else if (headerNameIndex == -1) {
              headerNameIndex = j - nextHeaderIndex + StaticHeaderTable.headers.size
            }
          }
        }
      }

      if (headerIndex != -1) {

        // Indexed Header Field.
        writeInteger(headerIndex, 0x7f, 0x80)
      } else if (headerNameIndex == -1) {
        // Literal Header Field with Incremental Indexing - New Name.
        out.writeByte(0x40)
        writeStringLiteral(name)
        writeStringLiteral(value)
        addDynamicEntry(header)
      } else {

        if (name.startsWith(HeaderEntry.PSEUDO_PREFIX, HeaderEntry.PSEUDO_PREFIX.size()) && HeaderEntry.TARGET_AUTHORITY != name) {
          // Literal Header not Indexed - Name Indexed
          writeInteger(headerNameIndex, 0xf, 0x0)
          writeStringLiteral(value)
        } else {
          // Literal Header Field with Incremental Indexing - Indexed Name.
          writeInteger(headerNameIndex, 0x3f, 0x40)
          writeStringLiteral(value)
          addDynamicEntry(header)
        }
      }
      i++
    }
  }

  companion object {

    const val DEFAULT_HEADER_TABLE_SIZE = 4096
  }
}
