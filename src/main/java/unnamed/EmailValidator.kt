/*
 * Returns true only for non-empty text matching Android's built-in e-mail pattern; null and empty
 * give false.
 */
package unnamed

import android.util.Patterns

/** Checks that text looks like an e-mail address before it is sent to the server. */
object EmailValidator {
    @JvmStatic
    fun isValid(email: CharSequence?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
