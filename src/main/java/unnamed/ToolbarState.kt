/*
 * Five plain values with no data of their own. The look each one means is decided wherever
 * toolbarState is read.
 */
package unnamed

/**
 * How MainActivity's toolbar looks for the screen in its container, set by that screen on the
 * shared main view model's toolbarState.
 */
enum class ToolbarState {
    DEFAULT,
    DISCONNECTED,
    SETTINGS_PAGE,
    EMPTY,
    MENU
}
