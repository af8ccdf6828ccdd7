/*
 * Covers the terms and privacy screen along two routes. The first is a Google account checked from
 * the welcome screen of ProfileContainerActivity; the second is a signed-in user whom the splash
 * sends to the screen. Both need a BackendServer. termsOnTheSplash creates the user on it, applies
 * the given acceptance, skips onboarding, signs in and starts the app from its launcher entry.
 * Each test ticks the boxes the screen shows, taps proceed and waits until the acceptance is on
 * the server's user.
 */
package unnamed

import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R

@RunWith(RobolectricTestRunner::class)
class TermsPrivacyFragmentTest : AppKoinTest() {

    /** A Google user who has not accepted the terms: proceed waits for both boxes, then the acceptance reaches the server. */
    @Test
    fun bothBoxesEnableProceedWhichSendsTheAcceptance() {
        val server = BackendServer.start()
        // Stored on the server under a fresh id before the welcome screen checks it.
        val known = backend.User(server.store.newId("user"), "", "google:terms-token")
        server.store.users[known.id] = known
        val host = launch<ProfileContainerActivity>("screen_type" to "welcome_screen")
        host.screen<WelcomeFragment>().viewModel.checkUserExists("terms-token", "google")
        // Waits on the container's fragment directly, because screen() would fail while the
        // welcome screen is still shown.
        waitFor { host.supportFragmentManager.findFragmentById(R.id.container) is TermsPrivacyFragment }
        val fragment = host.screen<TermsPrivacyFragment>()
        val service = app<UserApi>().service
        val binding = fragment.binding

        tap(binding.termsCheckBox)
        // One box alone leaves proceed disabled.
        assertFalse(binding.proceedButton.isEnabled)
        tap(binding.policyCheckBox)
        assertTrue(binding.proceedButton.isEnabled)
        tap(binding.proceedButton)

        // The app's session takes the acceptance first; the server's copy is then read back with a
        // blocking call.
        waitFor { fragment.authViewModel.session.user.acceptsTerms }
        val user = service.getUser().blockingGet()
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
        assertTrue(fragment.authViewModel.session.user.acceptsPolicy)
    }

    /** The terms screen that the splash shows a signed-in user (with [accepted] given before) from the app's start, and that user on the server. */
    private fun termsOnTheSplash(accepted: backend.User.() -> Unit = {}): Pair<backend.User, TermsPrivacyFragment> {
        val server = BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        // apply(accepted) sets the given flags on the server's user before sign-in, for example
        // acceptsTerms = true in the policy-only case.
        val user = AccountTestSupport.user(server, "mia@example.com", "secret123").apply(accepted)
        skipOnboarding()
        signIn("mia@example.com", "secret123")
        // The splash shows the terms in its own fragmentContainer, not in the container that
        // screen() reads.
        return user to startApp().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as TermsPrivacyFragment
    }

    /** From the app's start: a signed-in user who has not accepted the terms gets them on the splash screen. */
    @Test
    fun splashAsksASignedInUserForTheTerms() {
        val (user, terms) = termsOnTheSplash()
        tap(terms.binding.termsCheckBox)
        tap(terms.binding.policyCheckBox)
        tap(terms.binding.proceedButton)
        // The server updates this same User object, so its flags change without reading it again.
        waitFor { user.acceptsTerms && user.acceptsPolicy }
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
    }

    /** A user who accepted the terms but not the policy gets the policy alone, whose box enables proceed. */
    @Test
    fun splashAsksForThePolicyAloneAfterTheTerms() {
        val (user, policy) = termsOnTheSplash { acceptsTerms = true }
        // With the terms already accepted, the screen takes the privacy policy's title.
        assertEquals(policy.getString(R.string.privacy_policy_title), policy.binding.titleText.text.toString())
        tap(policy.binding.policyCheckBox)
        tap(policy.binding.proceedButton)
        waitFor { user.acceptsPolicy }
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
    }
}
