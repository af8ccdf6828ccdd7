/*
 * Starts SplashActivity under different stored preferences, remote config values and server
 * accounts, and checks where it leads by reading the intent Robolectric recorded as the next
 * started activity. Each test sets the fetched remote config values before startApp so the update
 * check sees them; an empty map asks for no update. The signed-in cases build a server user who
 * accepted terms and policy, with or without questionnaire userData, skip onboarding and sign in,
 * so the route depends only on that data. The remaining cases cover a recreated splash, an
 * unreadable stored user, the saved splash image, the two update popups and a dynamic link.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import com.elvera.ioniq.AndroidProcess
import com.ioniq.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppKoinTest() {

    /**
     * This is a getter rather than a stored value, so every access reads the preferences of the
     * app set up for the current test.
     */
    private val prefs get() = appPrefs().sharedPreferences

    /**
     * Robolectric hands out each recorded intent once, so a null result means the splash started
     * no activity at all.
     */
    private fun next(activity: SplashActivity): Intent? = shadowOf(activity).nextStartedActivity

    /** After onboarding (skipped), a server user who accepted the terms signs in; userData when the questionnaire was saved. */
    private fun signedIn(userData: String?) {
        val server = BackendServer.start()
        val user = AccountTestSupport.user(server, "mia@example.com", "secret123")
        // Both acceptances are set so that the two signed-in tests differ only in userData.
        user.acceptsTerms = true
        user.acceptsPolicy = true
        // A null argument leaves userData null, which is the case with no saved questionnaire.
        // Otherwise the JSON text is parsed, and parsing throws unless it is a JSON object.
        user.userData = userData?.let { JsonParser.parseString(it).asJsonObject }
        skipOnboarding()
        signIn("mia@example.com", "secret123")
    }

    /** A first start with no update asked for ends the animation and goes to onboarding. */
    @Test
    fun firstStartGoesToOnboarding() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        assertEquals(OnboardingActivity::class.java.name, next(startApp())!!.component!!.className)
    }

    /** Recreated (as on a rotation) before its animation has ended, the splash still plays it and moves on. */
    @Test
    fun recreatedSplashStillMovesOn() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        assertEquals(OnboardingActivity::class.java.name, next(startApp(recreated = true))!!.component!!.className)
    }

    /** A stored user that no longer reads as one is left aside: the start goes on to the welcome screen. */
    @Test
    fun unreadableStoredUserIsLeftAside() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        skipOnboarding()
        // "[1]" is valid JSON but an array, not an object, so it cannot read as a stored user.
        // commit() writes synchronously, so the value is in place before startApp reads it.
        prefs.edit().putString("user_data", "[1]").commit()
        assertEquals(ProfileContainerActivity::class.java.name, next(startApp())!!.component!!.className)
    }

    /** Onboarding done but nobody signed in: the welcome screen. */
    @Test
    fun signedOutAfterOnboardingGoesToWelcome() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        skipOnboarding()
        val intent = next(startApp())!!
        assertEquals(ProfileContainerActivity::class.java.name, intent.component!!.className)
        assertEquals("welcome_screen", intent.getStringExtra("screen_type"))
    }

    /** A signed-in user whose profile from the server has questionnaire data goes to the main screen. */
    @Test
    fun signedInUserWithQuestionnaireGoesToMain() {
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        // The presence of these questionnaire fields in the server profile is what sends the user
        // to MainActivity rather than to the questionnaire.
        signedIn("""{"gender":"FEMALE","skinType":2,"skinTension":1,"flakySkin":1}""")
        assertEquals(MainActivity::class.java.name, next(startApp())!!.component!!.className)
    }

    /** A signed-in user without questionnaire data is sent to the questionnaire, without its back action. */
    @Test
    fun signedInUserWithoutQuestionnaireGoesToQuestionnaire() {
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        signedIn(null)
        val intent = next(startApp())!!
        assertEquals(QuestionnaireActivity::class.java.name, intent.component!!.className)
        // The default of true means this passes only if the extra is present and explicitly false.
        assertEquals(false, intent.getBooleanExtra("extra_show_back_action", true))
    }

    /** The first start shows the default image and saves one of the server's splash images, which the next start shows. */
    @Test
    fun serverSplashImageIsSavedForTheNextStart() {
        val server = BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        val first = startApp()
        // createdFromResId names the resource the drawable was loaded from, so the first start
        // shows the bundled default before any server image has been saved.
        assertEquals(R.drawable.splash_default_image, shadowOf(first.binding.splashImage.drawable).createdFromResId)
        // The server image is fetched in the background, so the test waits until a non-empty file
        // path has been stored.
        waitFor { prefs.getString("splash_image_file_path", "")!!.isNotEmpty() }
        val url = prefs.getString("splash_image_url", "")!!
        // The stored URL must end with one of the server's splash entries. Passing the URL as the
        // message shows it if the check fails.
        assertTrue(url, server.store.splash.any { url.endsWith(it) })
        assertTrue(File(prefs.getString("splash_image_file_path", "")!!).length() > 0)

        // A second launch loads the saved file asynchronously, hence the wait for a drawable, and
        // that drawable must no longer come from the default resource.
        val next = AndroidProcess.launchApp<SplashActivity>()
        waitFor { next.binding.splashImage.drawable != null }
        assertNotEquals(R.drawable.splash_default_image, shadowOf(next.binding.splashImage.drawable).createdFromResId)
    }

    /** A mandatory version above the app's shows the update popup without its skip, and the start stops there. */
    @Test
    fun newerMandatoryVersionShowsTheUpdatePopup() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(mapOf("ioniq_android_mandatory_version" to "3.0.0"))
        val activity = startApp()
        assertEquals(View.VISIBLE, activity.binding.appUpdateView.root.visibility)
        assertEquals(View.GONE, activity.binding.appUpdateSkip.visibility)
        assertNull(next(activity))
    }

    /** A newer optional version offers the popup with its skip; skipping goes on with the start. */
    @Test
    fun optionalUpdateCanBeSkipped() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(mapOf("ioniq_android_optional_version" to "2.3.0"))
        val activity = startApp()
        assertEquals(View.VISIBLE, activity.binding.appUpdateView.root.visibility)
        // While the optional popup is up, nothing has been started. The skip tap and looper idle
        // let the start continue to onboarding, as on a plain first start.
        assertNull(next(activity))

        tap(activity.binding.appUpdateSkip)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.binding.appUpdateView.root.visibility)
        assertEquals(OnboardingActivity::class.java.name, next(activity)!!.component!!.className)
    }

    /** Opened from a dynamic link, the splash screen opens the link instead of the next screen. */
    @Test
    fun dynamicLinkIsOpened() {
        BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        // The link given to startApp comes back as an ACTION_VIEW intent on the same URI instead
        // of any app screen.
        val intent = next(startApp("https://ioniq.example.com/news/1"))!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://ioniq.example.com/news/1", intent.dataString)
    }
}
