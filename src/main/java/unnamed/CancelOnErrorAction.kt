/*
 * Cancels the wrapped Retrofit call each time it is invoked, whatever the mode or error, null
 * included.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import retrofit2.Call

class CancelOnErrorAction(
	val subscription: Call<*>,
	val mode: Int
) : Lambda<Unit>(1), (Throwable?) -> Unit {
	override fun invoke(error: Throwable?) {
		when (mode) {
			0 -> {
				subscription.cancel()
			}
			else -> {
				subscription.cancel()
			}
		}
	}
}
