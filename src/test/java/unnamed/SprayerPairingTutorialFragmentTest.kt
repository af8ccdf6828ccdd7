/*
 * Shows SprayerPairingTutorialFragment in MainActivity's main container and steps it with a posted
 * IDLE pairing state and two taps on its root. The title is checked at each step, and the last tap
 * must finish the activity. executePendingTransactions makes the fragment's binding usable right
 * after it is shown. Idling the main looper delivers each posted state and tap before the title is
 * read.
 */
package unnamed

import android.content.Context
import android.os.Looper
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sprayer.FakeSprayer

@RunWith(RobolectricTestRunner::class)
class SprayerPairingTutorialFragmentTest : AppKoinTest() {

    @Test
    fun confirmingOnTheSprayerShowsThePairedStepAndATapEndsTheTutorial() {
        val context: Context = RuntimeEnvironment.getApplication()
        useSprayer(FakeSprayer())
        // No code of the app opens this screen; it is shown in the main screen, whose sprayer pairing it belongs to.
        val activity = launch<MainActivity>()
        val fragment = SprayerPairingTutorialFragment()
        activity.showFragmentInHost(R.id.mainContainer, fragment)
        activity.supportFragmentManager.executePendingTransactions()
        val binding = fragment.binding
        assertEquals(context.getString(R.string.sprayer_tutorial_connection_title), binding.title.text.toString())

        // Posting IDLE moves the screen from the connection title to the pairing confirmation
        // title.
        fragment.viewModel.uiState.post(PairingState.IDLE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.sprayer_tutorial_pairing_confirmation_title), binding.titleView.text.toString())

        // Done on the confirmation step: the sprayer is paired.
        tap(binding.root)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.sprayer_tutorial_pairing_power_title), binding.titleView.text.toString())

        // A tap on the paired step ends the tutorial.
        tap(binding.root)
        shadowOf(Looper.getMainLooper()).idle()
        // The tutorial ends by finishing its host, MainActivity, itself.
        assertTrue(activity.isFinishing)
    }
}
