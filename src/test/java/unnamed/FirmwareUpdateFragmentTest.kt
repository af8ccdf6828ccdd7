package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.google.firebase.analytics.FirebaseAnalytics
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateFragmentTest : AppKoinTest() {

    @Test
    fun anOfferedUpdateIsShownAndItsInstallationOpensTheProgressDialog() {
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = PreferencesHolder(context.getSharedPreferences("firmware_screen", Context.MODE_PRIVATE))
        val server = BackendServer.start(8189)
        val offered = ArrayList<FirmwareUpdateResponse>()
        try {
            val service = Retrofit.Builder().baseUrl("http://127.0.0.1:8189/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService::class.java)
            UpdateState(UserApi(service), SchedulerProvider(), prefs).check(1.4f, { }, { offered.add(it) }, { }, { throw it })
            val deadline = System.currentTimeMillis() + 5000
            while (offered.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            server.stop()
        }
        val analytics = AnalyticsLogger(FirebaseAnalytics.getInstance(context))
        // The FirmwareUpdateController definition the app's Koin modules are to hold.
        loadKoinModules(module {
            viewModel { FirmwareUpdateController(SprayerBleConnection(SchedulerProvider(), prefs, FakeSprayer().client), FirmwareUpdateHandler(prefs, analytics), analytics) }
        })

        // Opened as UiStateObserver opens it for a FirmwareUpdate event.
        val fragment = FirmwareUpdateFragment()
        fragment.arguments = Bundle().apply {
            putSerializable("update_info", offered.single())
            putFloat("current_version", 1.4f)
        }
        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        host.showFragment(fragment, addToBackStack = false, animate = false)
        host.supportFragmentManager.executePendingTransactions()

        fun text(id: Int) = host.findViewById<TextView>(id)!!.text.toString()
        assertEquals("Firmware version 1.4", text(R.id.updateAvailableFirmwareVersion))
        assertEquals("Better battery life and faster pairing.", text(R.id.releaseNotes))
        assertTrue(text(R.id.updateAvailableDescription).contains("1.5"))
        assertEquals(View.GONE, host.findViewById<View>(R.id.loadingView)!!.visibility)

        host.findViewById<View>(R.id.startUpdate)!!.performClick()
        fragment.childFragmentManager.executePendingTransactions()
        assertTrue(fragment.childFragmentManager.fragments.single() is FirmwareUpdateProgressDialog)
    }
}
