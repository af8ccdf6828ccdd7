/*
 * Exposes only the email string the login screen opens with.
 */
package unnamed

/** The state of an [AccountFragment]: the email the login screen is opened with. */
interface AccountViewModel {
    val loginExtra: String
}
