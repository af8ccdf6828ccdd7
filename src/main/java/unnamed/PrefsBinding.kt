package unnamed

/** The binding UpdateAvailableLayoutBinding, under the name this package's callers import. */
typealias PrefsBinding = UpdateAvailableLayoutBinding
