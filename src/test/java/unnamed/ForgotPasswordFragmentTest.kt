/*
 * Checks the forgot-password screen, opened in ProfileContainerActivity with an email extra the
 * way the login screen opens it. send taps the screen's send button at once. A known address gets
 * a mail, a new password hash and a message dialog whose OK finishes the host. An unknown address
 * gets the wrong-email dialog. A malformed address gets only a helper-text error, which typing
 * clears, and no mail is sent.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordFragmentTest : AppKoinTest() {
    /** The screen as the login screen's "forgot password" opens it, with the typed email. */
    private fun send(email: String): Pair<ProfileContainerActivity, ForgotPasswordFragment> {
        val host = launch<ProfileContainerActivity>("screen_type" to "forgot_password_screen", "extra_email" to email)
        val fragment = host.screen<ForgotPasswordFragment>()
        tap(fragment.binding.sendButton)
        return host to fragment
    }

    @Test
    fun aNewPasswordIsMailedAndOkLeavesTheScreen() {
        val (server, _) = AccountTestSupport.start()
        val user = AccountTestSupport.user(server, "ada@example.com", "secret123")
        val (host, fragment) = send("ada@example.com")
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        // The dialog tells what the mail holds: a new password.
        assertEquals("We sent you an email with a new password.", AccountTestSupport.dialogMessage(fragment))
        assertEquals("ada@example.com", server.mails.last().to)
        // The stored hash no longer equals the hash of the base64-encoded old password, which
        // shows the password was replaced.
        assertTrue(user.passwordHash != server.store.hash(BaseViewModel.encodeBase64("secret123")))

        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        tap((dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        waitFor { host.isFinishing }
        assertTrue(host.isFinishing)
    }

    @Test
    fun unknownAndInvalidEmailsAreTold() {
        val (server, _) = AccountTestSupport.start()
        val (host, fragment) = send("nobody@example.com")
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        assertEquals(host.getString(R.string.wrong_email_error), AccountTestSupport.dialogMessage(fragment))

        // The mail count is taken after the unknown-address attempt, so only the malformed address
        // is measured.
        val mails = server.mails.size
        val (_, invalid) = send("not-an-email")
        waitFor { invalid.binding.emailLayout.helperText?.isNotBlank() == true }
        assertEquals(host.getString(R.string.email_invalid_error), invalid.binding.emailLayout.helperText.toString())
        // Typing again clears the error.
        invalid.binding.emailEditText.append("x")
        // The cleared helper text is a single space, not an empty string.
        assertEquals(" ", invalid.binding.emailLayout.helperText.toString())
        assertEquals(mails, server.mails.size)
    }
}
