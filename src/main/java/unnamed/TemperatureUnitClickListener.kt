/*
 * On click, it stores "fahrenheit" as the temperature_unit preference and ignores clicks within
 * 1000 ms of the last accepted one. The cast throws if the repository is not a PreferencesHolder.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class TemperatureUnitClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: ChangeUnitsFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val clickTime = System.currentTimeMillis()
        if (clickTime > lastClickTime.element + 1000) {
            val preferences = fragment.viewModel.repository as PreferencesHolder
            preferences.sharedPreferences.edit().putString("temperature_unit", "fahrenheit").apply()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
