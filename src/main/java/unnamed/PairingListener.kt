package unnamed

/** Listens to the pairing for [viewModel]; PairingViewModel builds one while it is created. */
class PairingListener(val viewModel: PairingViewModel)
