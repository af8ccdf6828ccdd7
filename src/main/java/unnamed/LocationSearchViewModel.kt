package unnamed

/** The location search screen's view model: LocationViewModel2, under the name the screen uses. */
typealias LocationSearchViewModel = LocationViewModel2
