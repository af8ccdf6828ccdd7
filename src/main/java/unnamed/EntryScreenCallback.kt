/*
 * Single-method callback that takes the entry screen chosen for an incoming link.
 */
package unnamed

/**
 * Receives the screen the app opens first for an incoming link: "login_screen",
 * "reactivation_screen", or null when the link names neither.
 */
interface EntryScreenCallback {
    fun onResult(entryPoint: String?)
}
