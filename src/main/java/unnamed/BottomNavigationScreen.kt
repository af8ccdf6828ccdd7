/*
 * Holds two callbacks a hosted screen implements: one asked whether the bottom navigation shows,
 * one called when the screen is shown again.
 */
package unnamed

/** A screen of MainActivity's container that says whether the bottom navigation shows with it. */
interface BottomNavigationScreen {
    fun hasBottomNavigation(): Boolean

    /** The screen is shown again after the one above it closed. */
    fun onReturn()
}
