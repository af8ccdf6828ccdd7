/*
 * Checks that a new messaging token passed to PushNotificationService.onNewToken is registered
 * with the local backend together with the device's default time zone id.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest : AppKoinTest() {
    @Test
    fun newTokenIsRegisteredWithTheServer() {
        // The app's own ApiService, on port 8089 of R.string.api_base_url.
        val server = backend.BackendServer.start()
        try {
            Robolectric.setupService(PushNotificationService::class.java).onNewToken("fcm-token-1")
            // Registration is asynchronous, so the test polls the server's stored tokens until
            // this one appears.
            waitFor { "fcm-token-1" in server.store.deviceTokens }
            val entry = server.store.deviceTokens["fcm-token-1"]!!
            assertEquals(java.util.TimeZone.getDefault().id, entry["timezone"].asString)
        } finally {
            // The server is stopped even when an assertion fails, so it does not keep running into
            // later tests.
            server.stop()
        }
    }
}
