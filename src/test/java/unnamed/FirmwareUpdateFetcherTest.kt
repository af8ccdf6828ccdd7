package unnamed

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import backend.BackendServer
import com.elvera.ioniq.App
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

// A plain Application (App starts Koin, once per JVM), standing in as App.instance for its files.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareUpdateFetcherTest {

    @Test
    fun activeUpdateFileIsDownloadedForTheDfuInstall() {
        val context: Context = RuntimeEnvironment.getApplication()
        App.instance = App().also {
            ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                .apply { isAccessible = true }.invoke(it, context)
        }
        val server = BackendServer.start(8189)
        try {
            val service = Retrofit.Builder().baseUrl("http://127.0.0.1:8189/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)
            val prefs = PreferencesHolder(context.getSharedPreferences("firmware", Context.MODE_PRIVATE))
            val update = service.getFirmwareUpdate().blockingGet()
            prefs.sharedPreferences.edit().putString("fw_update_file_url", update.fileUrl).commit()

            var done = false
            FirmwareUpdateFetcher(UserApi(service), SchedulerProvider(), prefs, AnalyticsLogger(FirebaseAnalytics.getInstance(context)))
                .fetch({ done = true }, { throw it })
            val deadline = System.currentTimeMillis() + 5000
            while (!done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertTrue(done)
            val saved = File(context.filesDir, "ioniq_ota_dfu.zip")
            assertArrayEquals(service.fetchUrl(update.fileUrl).blockingGet().bytes(), saved.readBytes())
        } finally {
            server.stop()
        }
    }

    @Test
    fun onlyANewerFirmwareIsOfferedAndItsFileIsKeptForTheDownload() {
        val context: Context = RuntimeEnvironment.getApplication()
        val server = BackendServer.start(8189)
        try {
            val service = Retrofit.Builder().baseUrl("http://127.0.0.1:8189/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)
            val prefs = PreferencesHolder(context.getSharedPreferences("firmware_check", Context.MODE_PRIVATE))
            val check = UpdateState(UserApi(service), SchedulerProvider(), prefs)
            val answers = ArrayList<String>()

            check.check(1.4f, { }, { answers.add(it.updateName) }, { answers.add("up to date") }, { throw it })
            check.check(1.5f, { }, { answers.add(it.updateName) }, { answers.add("up to date") }, { throw it })
            val deadline = System.currentTimeMillis() + 5000
            while (answers.size < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals(setOf("IONIQ 1.5", "up to date"), answers.toSet())
            assertEquals(2, answers.size)
            assertTrue(prefs.sharedPreferences.getString("fw_update_file_url", "")!!.endsWith("files/firmware/ioniq-1.5.bin"))
        } finally {
            server.stop()
        }
    }
}
