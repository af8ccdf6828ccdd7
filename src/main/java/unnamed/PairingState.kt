/*
 * Enumerates the pairing screens' states. The companion adds SHOW_PAIRING_FAILED as an alias, so
 * both names refer to the same FAILED constant.
 */
package unnamed

/**
 * Steps of confirming the pairing with the sprayer that the pairing screens show.
 */
enum class PairingState {
    SHOW_PAIRING_CONFIRMATION, PAIRING_SUCCESS,
    IDLE, POWERED_SUCCESS, FAILED, DISMISS, TUTORIAL;

    companion object {
        /** The failed pairing under the name ConnectionViewModel posts it: the screens show FAILED. */
        val SHOW_PAIRING_FAILED = FAILED
    }
}
