/*
 * Overrides c so that continuation is cancelled with a cause taken from t(k()), and the cause
 * argument is ignored. When z() holds, a compare-and-set loop on OC.y runs first.
 */
package unnamed

class ContinuationCancelHandler(val continuation: Tj<*>) : j30() {

    override fun c(cause: Throwable?) {
        val cancellationCause = continuation.t(k())
        if (continuation.z()) {
            // a reusable continuation that is currently claimed keeps the cause instead of being cancelled now
            val dispatched = continuation.u as OC<*>
            // Retries until one case applies. If the state is m80.b, it is swapped for the cause
            // and the method returns. If it is already a Throwable, it returns. Any other state is
            // set to null and n runs.
            while (true) {
                val state = OC.y.get(dispatched)
                if (state == m80.b) {
                    if (OC.y.compareAndSet(dispatched, m80.b, cancellationCause)) return
                    continue
                }
                if (state is Throwable) return
                if (OC.y.compareAndSet(dispatched, state, null)) break
            }
        }
        continuation.n(cancellationCause)
        if (!continuation.z()) continuation.q()
    }
}
