package unnamed

/**
 * MainActivity's shared view model (toolbar state, navigation, the sprayer connection) under the
 * name the sprayer screens and the view-model module use; it is LocationViewModel.
 */
typealias MainViewModel = LocationViewModel
