/*
 * Walks the start and account screens by taps against a locally started backend server. Helpers
 * create an activated email user directly in the server's store, open ProfileContainerActivity on
 * a given screen, and read which activity a host asked to start next. The tests cover the
 * onboarding page contents, a password reset whose mailed password then signs in, opening
 * registration from login, and accepting or leaving the terms after an email login. They also
 * cover a returning social user who must accept the terms before going on. Koin is stopped after
 * each test.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backend.BackendServer
import com.facebook.FacebookSdk
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.ioniq.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start and account screens as a user reaches them by taps, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AccountPathsTest : AppKoinTest() {
    @After
    fun stopAppKoin() = stopKoin()


    /** The stand-in backend with one activated email user whose password the app sends Base64. */
    private fun emailUser(email: String, password: String): Pair<BackendServer, backend.User> {
        val server = BackendServer.start()
        // The store is locked because the server reads it from its own threads. Any earlier
        // non-social user with the same email is removed first, so one address never matches two
        // users.
        val user = synchronized(server.store) {
            server.store.users.values.removeIf { it.social == null && it.email == email }
            backend.User(server.store.newId("user"), email, null).also { server.store.users[it.id] = it }
        }
        // The stored hash is of the Base64 form, so a login that sends the password Base64-encoded
        // matches it.
        user.passwordHash = server.store.hash(BaseViewModel.encodeBase64(password))
        // Marked activated so the login is accepted without an activation step.
        user.activated = true
        return server to user
    }

    private fun open(intent: Intent): ProfileContainerActivity =
        Robolectric.buildActivity(ProfileContainerActivity::class.java, intent).setup().get()

    private fun loginScreen(email: String): Pair<ProfileContainerActivity, LoginFragment> {
        // The login screen is opened with the email passed in, and the container holds the
        // LoginFragment.
        val host = open(ProfileContainerIntents.getStartIntent(RuntimeEnvironment.getApplication(), "login_screen", email))
        return host to host.supportFragmentManager.findFragmentById(R.id.container) as LoginFragment
    }

    /**
     * Removes the recorded start as it reads it, so a second call returns the next start or null
     * when there is none.
     */
    private fun nextActivity(host: ProfileContainerActivity): String? = shadowOf(host).nextStartedActivity?.component?.className

    @Test
    fun onboardingPagesShowTheirTextAndPicture() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnboardingActivity::class.java).putExtra("from_settings", false)
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The page layout puts the picture at child 0 and the text at child 1.
        val page = activity.supportFragmentManager.fragments.first { it is OnboardingPageFragment }.requireView() as ViewGroup
        assertEquals(activity.getString(R.string.onboarding_page_1_text), (page.getChildAt(1) as TextView).text.toString())
        assertNotNull((page.getChildAt(0) as ImageView).drawable)
    }

    /** Forgot password is found on the login screen, and the mailed password signs in. */
    @Test
    fun theMailedNewPasswordSignsIn() {
        val (server, user) = emailUser("eve@example.com", "old-secret")
        // Accepting both up front means the login goes straight on, without showing the terms.
        user.acceptsTerms = true; user.acceptsPolicy = true
        val (login, fragment) = loginScreen("eve@example.com")
        assertEquals(login.getString(R.string.login_forgot_password), fragment.binding.forgotPassword.text.toString())
        tap(fragment.binding.forgotPassword)
        shadowOf(Looper.getMainLooper()).idle()

        // Forgot password starts a new ProfileContainerActivity; the intent it asked for is opened
        // here by hand, because Robolectric only records it.
        val forgot = open(shadowOf(login).nextStartedActivity)
        val forgotFragment = forgot.supportFragmentManager.findFragmentById(R.id.container) as ForgotPasswordFragment
        assertEquals(forgot.getString(R.string.forgot_password_title), forgot.findViewById<TextView>(R.id.forgotPasswordTitle)!!.text.toString())
        tap(forgotFragment.binding.sendButton)
        // Sending the reset is asynchronous, so the test polls the server's mails until one
        // addressed to this user arrives.
        waitFor { server.mails.lastOrNull()?.to == "eve@example.com" }
        // The new password is taken as the last space-separated word of the mail text.
        val password = server.mails.last().text.substringAfterLast(" ")

        // A fresh login screen is used, so the password is typed into an empty form.
        val (again, againFragment) = loginScreen("eve@example.com")
        againFragment.binding.passwordInput.setText(password)
        tap(againFragment.binding.login)
        waitFor { again.isFinishing }
        // After the sign-in the login screen finishes and starts the questionnaire.
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity", nextActivity(again))
    }

    @Test
    fun registerIsOpenedFromTheLoginScreen() {
        // An empty email opens the login form with nothing filled in, which is enough to reach the
        // register link.
        val (login, _) = loginScreen("")
        tap(login.findViewById<TextView>(R.id.loginRegister)!!)
        val register = open(shadowOf(login).nextStartedActivity)
        assertTrue(register.supportFragmentManager.findFragmentById(R.id.container) is RegisterFragment)
    }

    /** After an email login the terms show on the login screen; checking both boxes accepts them. */
    @Test
    fun acceptingTheTermsAfterAnEmailLoginOpensTheQuestionnaire() {
        // This user has not accepted the terms, so a successful login shows them inside the login
        // fragment's child container.
        val (_, user) = emailUser("tom@example.com", "secret123")
        val (login, fragment) = loginScreen("tom@example.com")
        fragment.binding.passwordInput.setText("secret123")
        tap(fragment.binding.login)
        // Polls for the child fragment because the terms appear only after the login response
        // arrives.
        waitFor { fragment.childFragmentManager.findFragmentById(R.id.loginFragmentContainer) != null }
        val terms = fragment.childFragmentManager.findFragmentById(R.id.loginFragmentContainer) as TermsPrivacyFragment
        // The terms link opens the terms page.
        val link = terms.binding.termsLink
        (link.text as Spanned).getSpans(0, link.length(), ClickableSpan::class.java).single().onClick(link)
        assertEquals("com.elvera.ioniq.ui.activities.WebActivity", nextActivity(login))

        // Ticking both boxes is what accepts the terms; no proceed button is tapped here.
        tap(terms.binding.termsCheckBox)
        tap(terms.binding.policyCheckBox)
        waitFor { login.isFinishing }
        // The acceptance is sent to the server, so the server's own user record is checked.
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity", nextActivity(login))
    }

    /** Back on the terms after an email login signs out and leaves the login form. */
    @Test
    fun leavingTheTermsAfterAnEmailLoginSignsOut() {
        // What the Facebook SDK's FacebookInitProvider does at start; log-out asks it for the token.
        @Suppress("DEPRECATION")
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        emailUser("ann@example.com", "secret123")
        val (_, fragment) = loginScreen("ann@example.com")
        fragment.binding.passwordInput.setText("secret123")
        tap(fragment.binding.login)
        waitFor { fragment.childFragmentManager.findFragmentById(R.id.loginFragmentContainer) != null }
        val terms = fragment.childFragmentManager.findFragmentById(R.id.loginFragmentContainer) as TermsPrivacyFragment
        // Leaving the terms at this point signs the user out, so the child container is emptied.
        tap(terms.binding.backButton)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, fragment.childFragmentManager.findFragmentById(R.id.loginFragmentContainer))
        // An empty stored token shows the sign-out took effect.
        assertEquals("", appPrefs().getToken())
    }

    /** A returning Google user who has not accepted the terms accepts them and goes on. */
    @Test
    fun aReturningGoogleUserWhoAcceptsTheTermsGoesOn() {
        val server = BackendServer.start()
        // A user with a social key and an empty email, who has accepted neither the terms nor the
        // policy.
        val known = backend.User(server.store.newId("user"), "", "google:returning-token")
        server.store.users[known.id] = known
        val welcome = open(ProfileContainerIntents.getStartIntent(RuntimeEnvironment.getApplication(), "welcome_screen"))
        (welcome.supportFragmentManager.findFragmentById(R.id.container) as WelcomeFragment).viewModel
            .checkUserExists("returning-token", "google")
        // Checked while the welcome screen is still showing, before the terms replace it.
        assertEquals(welcome.getString(R.string.clickable_terms), welcome.findViewById<TextView>(R.id.welcomeTermsOfService)!!.text.toString())
        // The lookup is asynchronous; a known user who has not accepted the terms is sent to the
        // terms screen in the same container.
        waitFor { welcome.supportFragmentManager.findFragmentById(R.id.container) is TermsPrivacyFragment }

        val terms = welcome.supportFragmentManager.findFragmentById(R.id.container) as TermsPrivacyFragment
        tap(terms.binding.termsCheckBox)
        tap(terms.binding.policyCheckBox)
        // On this path the proceed button submits the acceptance after both boxes are ticked.
        tap(terms.binding.proceedButton)
        waitFor { welcome.isFinishing }
        assertTrue(known.acceptsTerms && known.acceptsPolicy)
        assertEquals("com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity", nextActivity(welcome))
    }
}
