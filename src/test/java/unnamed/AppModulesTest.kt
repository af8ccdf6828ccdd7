package unnamed

import backend.BackendServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppModulesTest : AppKoinTest() {
    /** App loads its own modules: a view model and the API client come out of them as the screens get them. */
    @Test
    fun viewModelAndApiClientComeFromTheAppModules() {
        BackendServer.start()
        val koin = GlobalContext.get()
        val viewModel = koin.get<TermsViewModel>()
        assertSame(koin.get<UserSessionManager>(), viewModel.session)

        val data = """{"firstName":"Ines","lastName":"Rey","email":"ines@example.com","password":"secret1"}"""
        val auth = viewModel.api.service.signUp(data.toRequestBody("application/json".toMediaType())).blockingGet()
        // The module's interceptor sends the token stored in the module's preferences.
        (koin.get<DeviceApi>() as PreferencesHolder).sharedPreferences.edit().putString("token", auth.token).commit()
        assertEquals("Ines", viewModel.api.service.getUser().blockingGet().firstName)
    }
}
