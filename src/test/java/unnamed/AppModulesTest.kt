/*
 * Checks that the app's Koin modules give a TermsViewModel the same UserSessionManager that Koin
 * hands out and an API client that reaches the backend. A sign-up through the client yields an
 * auth result that LoginResults keeps in the session. A following getUser call must then return
 * the signed-up user, which shows the session token rides on later requests.
 */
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
        // assertSame rather than assertEquals: the view model must hold the very session instance
        // Koin provides.
        assertSame(koin.get<UserSessionManager>(), viewModel.session)

        val data = """{"firstName":"Ines","lastName":"Rey","email":"ines@example.com","password":"secret1"}"""
        // blockingGet waits for the single response, so no looper idling is needed.
        val auth = viewModel.api.service.signUp(data.toRequestBody("application/json".toMediaType())).blockingGet()
        // Kept as every sign-in keeps it; the module's interceptor sends it from then on.
        LoginResults.signedIn(viewModel.session, auth, "ines@example.com")
        assertEquals("Ines", viewModel.api.service.getUser().blockingGet().firstName)
    }
}
