/*
 * Saves pounds as the weight unit in shared preferences, handling at most one click per second.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class WeightUnitClickListener(private val lastClickTime: Ref.LongRef, private val fragment: ChangeUnitsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The timer lives in a Ref, so listeners built with the same Ref share one debounce
        // window.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            (fragment.viewModel.repository as PreferencesHolder).sharedPreferences.edit().putString("weight_unit", "pounds").apply()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
