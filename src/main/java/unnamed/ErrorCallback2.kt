package unnamed

class ErrorCallback2(
    val controller: ErrorReporter,
    val kind: Int,
) : (Throwable) -> Unit {

    /**
     * Every kind routes the same way; a null view model means the error is dropped.
     */
    override fun invoke(p1: Throwable) {
        when (kind) {
            0 -> controller.connectionViewModel
                ?.handleError(p1)
            1 -> controller.connectionViewModel
                ?.handleError(p1)
            2 -> controller.connectionViewModel
                ?.handleError(p1)
            3 -> controller.connectionViewModel
                ?.handleError(p1)
            else -> controller.connectionViewModel
                ?.handleError(p1)
        }
    }
}
