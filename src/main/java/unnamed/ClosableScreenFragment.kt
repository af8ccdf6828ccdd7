/*
 * Declares the one back-navigation hook a closable screen must implement.
 */
package unnamed

/** A screen that its back button closes (BackClickListener). */
interface ClosableScreenFragment {
    fun navigateBack()
}
