/*
 * Saves inches as the distance unit when clicked, ignoring clicks that come within 1000 ms of the
 * last accepted one.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class InchesUnitClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: ChangeUnitsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The time is shared through the LongRef; it starts at 0, so the first click passes. A
        // click at 1500 ms after one accepted at 1000 ms is dropped.
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            val unitsStorage = fragment.viewModel.repository as PreferencesHolder
            unitsStorage.sharedPreferences.edit().putString("distance_unit", "inches").apply()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
