/*
 * Only length counts, e.g. "12345678" passes and "1234567" does not.
 */
package unnamed

/** The rule a new password must meet before it is sent (R.string.password_min_length_error). */
object Validators {
    @JvmStatic
    fun isValidPassword(password: String): Boolean = password.length >= 8
}
