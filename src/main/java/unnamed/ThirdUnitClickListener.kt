/*
 * Stores CENTIMETERS under "distance_unit" in the shared preferences behind the fragment's view
 * model's repository, so later reads of that key see the new unit.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.CENTIMETERS
import kotlin.jvm.internal.Ref

/**
 * Switches the distance unit to centimetres; taps within a second of the last accepted one are ignored.
 */
class ThirdUnitClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: ChangeUnitsFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            // The repository must be a PreferencesHolder; otherwise the cast throws
            // ClassCastException.
            val preferences = fragment.viewModel.repository as PreferencesHolder
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a read right after sees CENTIMETERS.
            preferences.sharedPreferences.edit().putString("distance_unit", CENTIMETERS).apply()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
