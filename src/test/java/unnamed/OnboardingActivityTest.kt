/*
 * Covers the two ways out of OnboardingActivity's three-page pager. On a first run the skip button
 * stores is_onboarding_done, starts ProfileContainerActivity on the welcome screen and finishes.
 * Opened with from_settings after onboarding, the same button reads done and only finishes. The
 * stored flag is read through the view model's preferences storage.
 */
package unnamed

import android.content.Intent
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest : AppKoinTest() {

    /**
     * The cast fails if the view model is given a storage other than PreferencesHolder.
     */
    private fun prefs(activity: OnboardingActivity) =
        (activity.viewModel.preferencesStorage as PreferencesHolder).sharedPreferences

    /** Skip on the first onboarding stores it as done and opens the welcome screen. */
    @Test
    fun skipStoresOnboardingDoneAndOpensWelcome() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(3, activity.binding.onboardingPager.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.onboarding_skip), activity.binding.btnSkip.text)

        tap(activity.binding.btnSkip)

        // The default of false means this passes only if the skip actually wrote true.
        assertTrue(prefs(activity).getBoolean("is_onboarding_done", false))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileContainerActivity::class.java.name, next.component!!.className)
        assertEquals("welcome_screen", next.getStringExtra("screen_type"))
        assertTrue(activity.isFinishing)
    }

    /** Opened again from the settings after onboarding: the button reads done and only closes the pages. */
    @Test
    fun fromSettingsDoneJustCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OnboardingActivity::class.java).putExtra("from_settings", true)
        // The first onboarding was skipped (it opened the welcome screen).
        skipOnboarding()
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.onboarding_done), activity.binding.btnSkip.text)

        tap(activity.binding.btnSkip)

        // From the settings the button starts nothing, unlike the first-run skip.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
