package unnamed

/**
 * The pairing was cancelled on the sprayer; not shown as a failed pairing.
 */
class PairingCancelledException : Exception("Pairing process canceled")
