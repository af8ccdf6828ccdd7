package unnamed

import android.content.Context
import android.os.Looper
import backend.BackendServer
import com.ioniq.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class TermsPrivacyFragmentTest : AppKoinTest() {
    /** After a social sign-in: proceed waits for both boxes, then the acceptance reaches the server. */
    @Test
    fun bothBoxesEnableProceedWhichSendsTheAcceptance() {
        BackendServer.start()
        val context: Context = RuntimeEnvironment.getApplication()
        val baseUrl = context.getString(R.string.api_base_url)
        val prefs = PreferencesHolder(context.getSharedPreferences("terms", Context.MODE_PRIVATE))
        val client = OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(baseUrl, prefs)).build()
        val api = UserApi(Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java))
        val schedulers = SchedulerProvider()
        val session = UserSessionManager(prefs, schedulers, PreferencesRepository(prefs, api, schedulers))
        // The definition the view-model module gives TermsViewModel (ViewModelLambda kind 24).
        loadKoinModules(module { factory { TermsViewModel(api, schedulers, session) } })
        val data = """{"firstName":"Lea","lastName":"Berg","email":"lea@example.com","password":"secret1"}"""
        val token = api.service.signUp(data.toRequestBody("application/json".toMediaType())).blockingGet().token
        prefs.sharedPreferences.edit().putString("token", token).commit()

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
        while (!session.user.acceptsTerms && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(session.user.acceptsPolicy)
        val user = api.service.getUser().blockingGet()
        assertTrue(user.acceptsTerms && user.acceptsPolicy)
    }
}
