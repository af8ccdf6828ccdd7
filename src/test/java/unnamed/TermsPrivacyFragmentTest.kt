package unnamed

import android.os.Looper
import backend.BackendServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsPrivacyFragmentTest : AppKoinTest() {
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
}
