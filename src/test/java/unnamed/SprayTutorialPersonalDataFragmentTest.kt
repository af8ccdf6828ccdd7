/*
 * Opens the spray tutorial with a FakeSprayer, fills in the personal data form on its first screen
 * and follows the flow to the start session screen. idle() runs pending fragment transactions and
 * then the main looper. It is called after each tap because screen changes and the dialog are
 * committed asynchronously. The test reads preferences directly to see what the form stored.
 */
package unnamed

import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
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
class SprayTutorialPersonalDataFragmentTest : AppKoinTest() {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * lazy defers appPrefs() to its first read inside the test body, after the test class has been
     * constructed.
     */
    private val prefs by lazy { appPrefs() }
    /**
     * host is assigned by the test before idle() is first called; calling idle() earlier would
     * throw.
     */
    private lateinit var host: SprayTutorialActivity

    private fun idle() {
        host.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The personal data screen greets the user and asks for height and weight in the chosen units;
     * the height typed in is kept in cm, and a missing weight asks before the gender's default
     * stands in, after which the start session follows.
     */
    @Test
    fun heightIsKeptAndAMissingWeightAsksBeforeTheStartSession() {
        useSprayer(FakeSprayer())
        host = openSprayTutorial()
        idle()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.container) as SprayTutorialPersonalDataFragment
        val binding = fragment.binding
        // With nobody signed in, the greeting uses "Stranger" followed by the comma string.
        assertEquals("Stranger" + context.getString(R.string.comma), binding.nameView.text.toString())
        assertTrue(binding.heightLayout.hint.toString().endsWith(String.format(context.getString(R.string.android_height_value), "cm")))

        binding.firstInput.setText("180")
        binding.secondInput.setText("75")
        // Typing 75 and then clearing it leaves the weight field empty, which is the
        // missing-weight case.
        binding.secondInput.setText("")
        tap(binding.nextButton)
        idle()
        assertEquals(180f, prefs.sharedPreferences.getFloat("userHeight", 0f))
        // The -1 default would show if nothing had been written, so the empty weight is stored as
        // 0 when next is tapped.
        assertEquals(0f, prefs.sharedPreferences.getFloat("userWeight", -1f))

        // The only child fragment is the dialog about the missing weight; confirming it replaces
        // the container's screen with the start session screen.
        val dialog = fragment.childFragmentManager.fragments.single() as DialogFragment
        val confirm = dialog.requireView().findViewById<Button>(R.id.btnConfirm)!!
        assertEquals(context.getString(R.string.spraying_tutorial_continue), confirm.text.toString())
        tap(confirm)
        idle()
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.container) is SprayTutorialStartSessionFragment)
    }
}
