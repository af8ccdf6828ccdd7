package unnamed

/**
 * The view model of the spray tutorial's video screen; the screen keeps no state of its own in it.
 */
class SprayTutorialVideoViewModel : BaseViewModel()
