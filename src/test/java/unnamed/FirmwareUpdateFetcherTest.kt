/*
 * Checks UpdateState's version comparison and FirmwareUpdateFetcher's download against the
 * backend. Two checks run, with installed versions 1.4 and 1.5. Exactly one of them offers the 1.5
 * update and the other reports up to date, and the check that offers it leaves the file URL in
 * shared preferences. The fetcher then downloads that URL into the app's files directory, and the
 * saved bytes must match a direct fetch of the same URL.
 */
package unnamed

import backend.BackendServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateFetcherTest : AppKoinTest() {

    @Test
    fun onlyANewerFirmwareIsOfferedAndItsFileIsDownloaded() {
        BackendServer.start()
        run {
            val prefs = appPrefs()
            val check = UpdateState(app(), app(), prefs)
            val answers = ArrayList<String>()

            check.check(1.4f, { }, { answers.add(it.updateName) }, { answers.add("up to date") }, { throw it })
            check.check(1.5f, { }, { answers.add(it.updateName) }, { answers.add("up to date") }, { throw it })
            // Both checks answer asynchronously and in either order, so the answers are compared
            // as a set. The size of two catches a check that answered twice or not at all.
            waitFor { answers.size >= 2 }

            assertEquals(setOf("IONIQ 1.5", "up to date"), answers.toSet())
            assertEquals(2, answers.size)
            val url = prefs.sharedPreferences.getString("fw_update_file_url", "")!!
            assertTrue(url.endsWith("files/firmware/ioniq-1.5.bin"))

            // The kept file is downloaded for the DFU install.
            var done = false
            app<FirmwareUpdateFetcher>().fetch({ done = true }, { throw it })
            waitFor { done }
            val saved = File(RuntimeEnvironment.getApplication().filesDir, "ioniq_ota_dfu.zip")
            // blockingGet waits for the direct fetch, so the comparison is made against the
            // server's bytes themselves.
            assertArrayEquals(app<ApiService>().fetchUrl(url).blockingGet().bytes(), saved.readBytes())
        }
    }
}
