package unnamed

/**
 * What MainActivity is told to do through the main view model; UiStateObserver kind 5 handles
 * every kind of it.
 */
sealed interface MainEvent
