/*
 * Iterates a CharArray's chars in order through a public, mutable index.
 */
package unnamed

import java.util.NoSuchElementException

class ArrayCharIterator(private val array: CharArray) : CharIterator() {
  var index = 0
  override fun hasNext() = index < array.size
  override fun nextChar(): Char {
    try {
      return array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
      // Undo the post-increment so a failed call leaves index unchanged.
      index--
      throw NoSuchElementException(e.message)
    }

  }
}
