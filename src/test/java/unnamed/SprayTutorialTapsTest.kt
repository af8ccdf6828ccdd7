/*
 * Walks the spray tutorial, opened for a paired FakeSprayer, from personal data through start
 * session to the body map. It then taps the body map's back view and checks that CartridgeFragment
 * follows. The missing-weight dialog is confirmed only if it is present, so the walk goes on
 * either way. Cartridge data is handed to the start session view model, and refresh() is applied
 * before start is tapped.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elvera.ioniq.model.bluetooth.BluetoothSprayerData
import com.ioniq.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sprayer.FakeSprayer

// Jobs 40–42 by taps in SprayTutorialActivity, as the paired sprayer's screen opens it (its tutorial card).
@RunWith(RobolectricTestRunner::class)
class SprayTutorialTapsTest : AppKoinTest() {

    @Test
    fun personalDataStartSessionAndTheBodyMapsBackOpensItsGuidedSpraying() {
        useSprayer(FakeSprayer())
        val context = RuntimeEnvironment.getApplication()
        val activity = openSprayTutorial(paired = true)

        // The intro video closes onto the personal data screen, which says what to enter.
        val data = activity.screen<SprayTutorialPersonalDataFragment>()
        assertEquals(context.getString(R.string.spray_tutorial_personal_data_message), data.requireView().findViewById<TextView>(R.id.setDataMsg)!!.text.toString())
        data.binding.firstInput.setText("180")
        data.binding.secondInput.setText("75")
        tap(data.binding.nextButton)
        // The next line taps the dialog's confirm button only when exactly one child fragment
        // exists; otherwise singleOrNull yields null and the safe-call chain does nothing. A
        // single child that is not a DialogFragment makes the cast throw.
        activity.screen<androidx.fragment.app.Fragment>()
        (data.childFragmentManager.fragments.singleOrNull() as DialogFragment?)?.requireView()?.findViewById<Button>(R.id.btnConfirm)?.let(::tap)

        // The cartridge type comes from bytes whose layout the app does not decode; it is set
        // through the view model, as its readings would set it.
        val start = activity.screen<SprayTutorialStartSessionFragment>()
        start.viewModel.sprayerData = BluetoothSprayerData().apply { cartridge.cartridgeType = CartridgeType.IQ_TAN_2 }
        start.viewModel.refresh()
        assertTrue(start.binding.startButton.isEnabled)
        tap(start.binding.startButton)

        // Back from HomeFragment must lead to CartridgeFragment.
        tap(activity.screen<HomeFragment>().requireView().findViewById<View>(R.id.backView)!!)
        assertTrue(activity.screen<androidx.fragment.app.Fragment>() is CartridgeFragment)
    }
}
