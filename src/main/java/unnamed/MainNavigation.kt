/*
 * Each constant is itself a MainEvent, so a navigation target can be passed wherever a MainEvent
 * is expected.
 */
package unnamed

/**
 * The screens and changes MainActivity switches to: the bottom navigation's tabs and the steps the
 * screens in its container ask for.
 */
enum class MainNavigation : MainEvent {
    HOME,
    SETTINGS,
    HIDE_NAVIGATION,
    HIDE_LOADING,
    TUTORIAL,
    UNITS,
    WEB_SHOP,
    WEATHER,
    LOCATE_DEVICE
}
