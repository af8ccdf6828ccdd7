/*
 * Robolectric tests that drive the account screens end to end against the backend held in the test
 * process. Each test gets the backend and app preferences from AccountTestSupport. It then opens a
 * screen inside ProfileContainerActivity, either directly by its "screen_type" or through
 * settings, and types and taps through the fragment's binding. Finally it waits for a message
 * dialog or for the host to finish. Results are checked on both sides: dialog texts against string
 * resources, and the backend store's users, tokens and mails or the token kept in preferences. The
 * backend keeps state across tests, so mails are counted relative to what was there before.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest : AppKoinTest() {
    /** The account screen [screen] as ProfileContainerActivity shows it for that "screen_type". */
    private inline fun <reified T : Fragment> host(screen: String): Pair<ProfileContainerActivity, T> {
        val host = launch<ProfileContainerActivity>("screen_type" to screen)
        return host to host.screen<T>()
    }

    @Test
    fun changePasswordChecksTheOldOneAndSavesTheNewOne() {
        val (server, _) = AccountTestSupport.start()
        val user = AccountTestSupport.user(server, "cp@example.com", "oldSecret1")
        // Reaches the change-password screen as a user does: sign in with the old password, open
        // settings, tap the row, and take the activity from the returned controller.
        val host = AccountTestSupport.openRow<ProfileContainerActivity>(AccountTestSupport.openSettings(server, user, "oldSecret1"), R.string.settings_change_password).get()
        val fragment = host.screen<ChangePasswordFragment>()

        // A wrong old password comes first: the fragment must show the old-password error dialog,
        // and the screen stays open for the second try.
        fragment.binding.oldPasswordInput.setText("wrongSecret")
        fragment.binding.newPasswordInput.setText("newSecret1")
        tap(fragment.binding.changePassword)
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        assertEquals(host.getString(R.string.error_old_password), AccountTestSupport.dialogMessage(fragment))

        Thread.sleep(1100) // the button ignores a second click within a second
        // Only the old password is corrected; the new password typed earlier is still in its
        // field.
        fragment.binding.oldPasswordInput.setText("oldSecret1")
        tap(fragment.binding.changePassword)
        waitFor { host.isFinishing }
        assertTrue(host.isFinishing)
        // The stored hash is of the Base64 form because the app sends passwords Base64-encoded,
        // the same way user() stores them.
        assertEquals(server.store.hash(BaseViewModel.encodeBase64("newSecret1")), user.passwordHash)
    }

    @Test
    fun reactivationSendsANewActivationMail() {
        val (server, _) = AccountTestSupport.start()
        // The account is left unactivated, which is the case reactivation exists for.
        AccountTestSupport.user(server, "late@example.com", "secret123", activated = false)
        // Counted before the request because the shared backend may already hold mails from
        // earlier tests; exactly one more must arrive.
        val mails = server.mails.size
        val (host, fragment) = host<SettingsFragment2>("reactivation_screen")

        fragment.binding.emailInput.setText("late@example.com")
        tap(fragment.binding.reactivateBtn)
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        assertEquals(host.getString(R.string.register_activation_dialog_message), AccountTestSupport.dialogMessage(fragment))
        assertEquals(mails + 1, server.mails.size)
        assertEquals("late@example.com", server.mails.last().to)
    }

    @Test
    fun logOutClearsTheTokenAndOpensWelcome() {
        val (server, prefs) = AccountTestSupport.start()
        val host = AccountTestSupport.openSettings(server, AccountTestSupport.user(server, "out@example.com", "secret123"))

        // Nothing is awaited here: clearing the token and starting the welcome screen must both
        // happen within the tap itself.
        tap(AccountTestSupport.row(host, R.string.settings_log_out))
        assertEquals("", prefs.getToken())
        val started = shadowOf(host).nextStartedActivity
        assertEquals("welcome_screen", started.getStringExtra("screen_type"))
        assertTrue(host.isFinishing)
    }

    @Test
    fun deleteAccountRemovesTheUserAndEndsTheSession() {
        val (server, prefs) = AccountTestSupport.start()
        val user = AccountTestSupport.user(server, "gone@example.com", "secret123")
        val host = AccountTestSupport.openSettings(server, user)

        tap(AccountTestSupport.row(host, R.string.settings_delete_account))
        // The delete row opens a confirmation dialog as a child of SettingsFragment; pending
        // transactions run first so the dialog is attached before its confirm button is looked up.
        val dialogs = host.screen<SettingsFragment>().childFragmentManager.apply { executePendingTransactions() }.fragments
        tap(dialogs.filterIsInstance<GeneralChoiceDialog>().single().requireView().findViewById<View>(R.id.btnConfirm)!!)
        waitFor { host.isFinishing }
        // The user's id must map to nothing in the store any more.
        assertTrue(server.store.users[user.id] == null)
        assertEquals("", prefs.getToken())
        assertEquals("welcome_screen", shadowOf(host).nextStartedActivity.getStringExtra("screen_type"))
    }

    @Test
    fun socialLoginNeedsTheTermsThenSignsInWithGoogle() {
        val (server, prefs) = AccountTestSupport.start()
        skipOnboarding()
        // A Google account with no user yet: the welcome screen opens the social login screen.
        val (host, welcome) = host<WelcomeFragment>("welcome_screen")
        // Called on the view model directly with a made-up token; with no user tied to it, the app
        // must move to SocialLoginFragment.
        welcome.viewModel.checkUserExists("google-id-token", "google")
        waitFor { host.supportFragmentManager.findFragmentById(R.id.container) is SocialLoginFragment }
        val fragment = host.screen<SocialLoginFragment>()
        val binding = fragment.binding()

        // Continue with neither box ticked must show the terms-not-checked dialog.
        tap(binding.socialContinue)
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        assertEquals(host.getString(R.string.alert_terms_not_checked_subtitle), AccountTestSupport.dialogMessage(fragment))

        // Waits out the same one-second click guard as above, so the next continue tap is not
        // ignored.
        Thread.sleep(1100)
        tap(binding.termsCheck)
        tap(binding.privacyCheck)
        tap(binding.socialContinue)
        waitFor { host.isFinishing }
        // Social users are keyed as provider:token, so exactly one user must carry this Google
        // token; single() also fails if a duplicate exists.
        val user = server.store.users.values.single { it.social == "google:google-id-token" }
        // The token saved in preferences must resolve to that new user in the backend's token
        // table.
        assertEquals(user.id, server.store.tokens[prefs.getToken()])
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity",
            shadowOf(host).nextStartedActivity.component!!.className)

        // The account was created with both boxes ticked: the next start goes on to the questionnaire, not the terms.
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity",
            shadowOf(startApp()).nextStartedActivity.component!!.className)
    }

    @Test
    fun registerSendsTheFormAndTellsAnExistingAccount() {
        val (server, _) = AccountTestSupport.start()
        val (host, fragment) = host<RegisterFragment>("register_screen")
        // Both boxes are ticked so the terms check passes and the form is sent; the outcome then
        // depends only on the backend.
        with(fragment.requireBinding()) {
            firstNameInput.setText("Ada"); lastNameInput.setText("King")
            emailInput.setText("new@example.com"); passwordInput.setText("secret123")
            tap(termsCheck); tap(privacyCheck)
            tap(register)
        }
        waitFor { AccountTestSupport.dialogMessage(fragment) != null }
        assertEquals(host.getString(R.string.register_activation_dialog_message), AccountTestSupport.dialogMessage(fragment))
        // A null here would mean the form never reached the backend; the !! turns that into a test
        // failure.
        val user = server.store.byEmail("new@example.com")!!
        assertEquals("Ada", user.firstName)
        assertEquals("new@example.com", server.mails.last().to)

        // A fresh register screen with the same email: the backend already has that account, so
        // the user-exists dialog is expected.
        val (_, again) = host<RegisterFragment>("register_screen")
        with(again.requireBinding()) {
            firstNameInput.setText("Ada"); lastNameInput.setText("King")
            emailInput.setText("new@example.com"); passwordInput.setText("secret123")
            tap(termsCheck); tap(privacyCheck)
            tap(register)
        }
        waitFor { AccountTestSupport.dialogMessage(again) != null }
        assertEquals(host.getString(R.string.user_exists_error_subtitle), AccountTestSupport.dialogMessage(again))

        // A short password is refused under the rule it breaks.
        val (_, short) = host<RegisterFragment>("register_screen")
        with(short.requireBinding()) {
            passwordInput.setText("short")
            tap(register)
            // The looper is idled so the validation result reaches the layout before its helper
            // text is read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // "short" has 5 characters, below the 8 the message names, so the length rule is the
            // one reported.
            assertEquals("The password must have at least 8 characters", passwordLayout.helperText.toString())
        }
    }

    @Test
    fun welcomeSignsInAGoogleUserWhoExists() {
        val (server, prefs) = AccountTestSupport.start()
        // Stored directly with both acceptances set and keyed "google:known-token", so
        // checkUserExists finds an existing user and signs in instead of opening social login.
        val known = backend.User(server.store.newId("user"), "", "google:known-token").apply { acceptsTerms = true; acceptsPolicy = true }
        server.store.users[known.id] = known
        val (host, fragment) = host<WelcomeFragment>("welcome_screen")

        fragment.viewModel.checkUserExists("known-token", "google")
        waitFor { host.isFinishing }
        assertEquals(known.id, server.store.tokens[prefs.getToken()])
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity",
            shadowOf(host).nextStartedActivity.component!!.className)
    }
}
