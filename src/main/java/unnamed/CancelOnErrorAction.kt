package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Both modes cancel the subscription, whatever the error, including null.
 */
class CancelOnErrorAction(
	val subscription: Subscription,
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
