/*
 * Click handler that writes the kilogram weight unit into the shared preferences, with taps
 * debounced through the given LongRef.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.KILOGRAMS
import kotlin.jvm.internal.Ref

/**
 * Switches the weight unit to kilograms; taps within a second of the last accepted one are ignored.
 */
class FifthUnitClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: ChangeUnitsFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Example: if the last accepted tap was at 5000 ms, a tap at 5800 is ignored and one at
        // 6001 is taken; the time is recorded only after a write.
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            // Throws ClassCastException unless the repository is a PreferencesHolder.
            val preferences = fragment.viewModel.repository as PreferencesHolder
            preferences.sharedPreferences.edit().putString("weight_unit", KILOGRAMS).apply()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
