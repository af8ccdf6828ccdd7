/*
 * Iterates a ShortArray by index, one element per nextShort call.
 */
package unnamed

import java.util.NoSuchElementException
import kotlin.collections.ShortIterator
import kotlin.jvm.internal.Intrinsics

class ShortArrayIterator(private val array:ShortArray):ShortIterator() {

	@JvmField
	public var index:Int = 0

	init {
		Intrinsics.checkNotNullParameter(array, "array")
	}

	override fun nextShort(): Short {
		try {
			return this.array[this.index++]
		} catch (exception:ArrayIndexOutOfBoundsException) {
			// Undoes the increment so index stays at array.size and hasNext keeps returning false
			// after the failed read.
			this.index--
			throw NoSuchElementException(exception.message)
		}
	}

	override fun hasNext(): Boolean {
		return this.index < this.array.size
	}
}
