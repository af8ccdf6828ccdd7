package unnamed

/**
 * Steps of confirming the pairing with the sprayer that the pairing screens show.
 */
enum class PairingState {
    SHOW_PAIRING_CONFIRMATION, PAIRING_SUCCESS, SHOW_PAIRING_FAILED,
    IDLE, POWERED_SUCCESS, FAILED, DISMISS, TUTORIAL
}
