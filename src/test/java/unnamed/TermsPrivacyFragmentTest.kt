package unnamed

import android.os.Looper
import backend.BackendServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.elvera.ioniq.ui.activities.splash.SplashActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ioniq.R
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TermsPrivacyFragmentTest : AppKoinTest() {
    /** Each test's App starts Koin again. */
    @After
    fun stopAppKoin() = stopKoin()

    /** After a social sign-in: proceed waits for both boxes, then the acceptance reaches the server. */
    @Test
    fun bothBoxesEnableProceedWhichSendsTheAcceptance() {
        BackendServer.start()
        val koin = GlobalContext.get()
        val service = koin.get<UserApi>().service
        val data = """{"firstName":"Lea","lastName":"Berg","email":"lea@example.com","password":"secret1"}"""
        val token = service.signUp(data.toRequestBody("application/json".toMediaType())).blockingGet().token
        (koin.get<DeviceApi>() as PreferencesHolder).sharedPreferences.edit().putString("token", token).commit()

        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val fragment = TermsPrivacyFragment.newInstance("social", false, false)
        host.showFragment(fragment, addToBackStack = true, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        val binding = fragment.binding

        binding.termsCheckBox.isChecked = true
        assertFalse(binding.proceedButton.isEnabled)
        binding.policyCheckBox.isChecked = true
        assertTrue(binding.proceedButton.isEnabled)
        binding.proceedButton.performClick()

        val deadline = System.currentTimeMillis() + 5000
        while (!fragment.authViewModel.session.user.acceptsTerms && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val user = service.getUser().blockingGet()
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
        assertTrue(fragment.authViewModel.session.user.acceptsPolicy)
    }

    /** From the app's start: a signed-in user who has not accepted the terms gets them on the splash screen. */
    @Test
    fun splashAsksASignedInUserForTheTerms() {
        val server = BackendServer.start()
        FirebaseRemoteConfig.setFetchedValues(emptyMap())
        val user = backend.User(server.store.newId("user"), "mia@example.com", null)
        server.store.users[user.id] = user
        val koin = GlobalContext.get()
        (koin.get<DeviceApi>() as PreferencesHolder).sharedPreferences.edit()
            .putBoolean("is_onboarding_done", true).putString("token", server.store.issueToken(user)).commit()

        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val session = koin.get<UserRepository>() as UserSessionManager
        AccountTestSupport.waitFor { session.user.userId.isNotEmpty() && activity.binding.lottieAnimation.composition != null }
        activity.binding.lottieAnimation.onVisibilityAggregated(true)
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)

        val terms = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as TermsPrivacyFragment
        terms.binding.termsCheckBox.isChecked = true
        terms.binding.policyCheckBox.isChecked = true
        terms.binding.proceedButton.performClick()
        AccountTestSupport.waitFor { user.acceptsTerms && user.acceptsPolicy }
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
    }
}
