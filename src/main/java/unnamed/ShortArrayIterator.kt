package unnamed

import java.util.NoSuchElementException
import kotlin.collections.ShortIterator
import kotlin.jvm.internal.Intrinsics

class ShortArrayIterator:ShortIterator() {

	@JvmField
	public var index:Int = 0

	init {
		Intrinsics.checkNotNullParameter(null, "array")
	}

	override fun nextShort(): Short {
		try {
			// On ArrayIndexOutOfBoundsException the index is rolled back and the exception
			// rethrown as NoSuchElementException.
			this.index++
		} catch (exception:ArrayIndexOutOfBoundsException) {
			this.index--
			throw NoSuchElementException(exception.message)
		}
		throw NullPointerException()
	}

	override fun hasNext(): Boolean {
		throw NullPointerException()
	}
}
