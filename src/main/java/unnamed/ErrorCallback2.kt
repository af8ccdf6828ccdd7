/*
 * Passes a non-null throwable to the reporter's current pairing process. A null error or a missing
 * pairing process is ignored, and every kind value takes the same path.
 */
package unnamed

class ErrorCallback2(
    val controller: ErrorReporter,
    val kind: Int,
) : (Throwable?) -> Unit {

    override fun invoke(p1: Throwable?) {
        p1 ?: return
        when (kind) {
            0 -> controller.pairingProcess
                ?.onError(p1)
            1 -> controller.pairingProcess
                ?.onError(p1)
            2 -> controller.pairingProcess
                ?.onError(p1)
            3 -> controller.pairingProcess
                ?.onError(p1)
            else -> controller.pairingProcess
                ?.onError(p1)
        }
    }
}
