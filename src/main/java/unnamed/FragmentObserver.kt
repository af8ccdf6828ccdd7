package unnamed

/**
 * The name the skin question pages (kind 0) and the units screen (kind 20, UiStateObserver's
 * ChangeUnitsFragment branch) give UiStateObserver.
 */
typealias FragmentObserver = UiStateObserver
