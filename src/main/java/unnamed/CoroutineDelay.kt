/*
 * Suspends a coroutine for timeMillis by wrapping its intercepted continuation in a Tj and handing
 * it, with the delay, to the context's interceptor when that is an IA, or to ez.a otherwise. A
 * zero or negative delay returns at once without suspending.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object CoroutineDelay {
    suspend fun delay(timeMillis: Long) {
        if (timeMillis <= 0) return
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = Tj(1, uCont.intercepted())
            cont.v()
            // Long.MAX_VALUE means wait forever: nothing is scheduled.
            if (timeMillis < Long.MAX_VALUE) {
                (cont.v[ContinuationInterceptor] as? IA ?: ez.a)
                    .j(timeMillis, cont)
            }
            cont.u()
        }
    }
}
