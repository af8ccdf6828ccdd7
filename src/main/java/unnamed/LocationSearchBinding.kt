package unnamed

/** The binding FragmentLocationSearchBinding, under the name this package's callers import. */
typealias LocationSearchBinding = FragmentLocationSearchBinding
