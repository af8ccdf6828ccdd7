/*
 * For kind 8, calls first as a function with no arguments and disregards value and second; other
 * kinds do nothing.
 */
package unnamed

/**
 * Kind 8 (FirmwareUpdateFetcher): the firmware file is saved, [first] (the caller's onSuccess) is
 * told.
 */
class BoundPairLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            8 -> (first as () -> Unit)()
        }
    }
}
