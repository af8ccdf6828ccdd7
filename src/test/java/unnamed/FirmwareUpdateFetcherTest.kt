package unnamed

import android.content.Context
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
    fun activeUpdateFileIsDownloadedForTheDfuInstall() {
        val context: Context = RuntimeEnvironment.getApplication()
        BackendServer.start()
        run {
            val service = app<ApiService>()
            val prefs = appPrefs()
            val update = service.getFirmwareUpdate().blockingGet()
            prefs.sharedPreferences.edit().putString("fw_update_file_url", update.fileUrl).commit()

            var done = false
            app<FirmwareUpdateFetcher>().fetch({ done = true }, { throw it })
            waitFor(5000) { done }

            assertTrue(done)
            val saved = File(context.filesDir, "ioniq_ota_dfu.zip")
            assertArrayEquals(service.fetchUrl(update.fileUrl).blockingGet().bytes(), saved.readBytes())
        }
    }

    @Test
    fun onlyANewerFirmwareIsOfferedAndItsFileIsKeptForTheDownload() {
        BackendServer.start()
        run {
            val prefs = appPrefs()
            val check = UpdateState(app(), app(), prefs)
            val answers = ArrayList<String>()

            check.check(1.4f, { }, { answers.add(it.updateName) }, { answers.add("up to date") }, { throw it })
            check.check(1.5f, { }, { answers.add(it.updateName) }, { answers.add("up to date") }, { throw it })
            waitFor(5000) { answers.size >= 2 }

            assertEquals(setOf("IONIQ 1.5", "up to date"), answers.toSet())
            assertEquals(2, answers.size)
            assertTrue(prefs.sharedPreferences.getString("fw_update_file_url", "")!!.endsWith("files/firmware/ioniq-1.5.bin"))
        }
    }
}
