/*
 * Click handler that stores "celsius" as the temperature_unit preference, dropping taps that come
 * too soon after the last accepted one.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class CelsiusClickListener(
    val lastClickTime: Ref.LongRef,
    val appSettings: ChangeUnitsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        val now: Long = System.currentTimeMillis()
        // Ignore clicks within a second of the previous accepted one
        val last: Long = lastClickTime.element + (1 * 1000)
        // The check is strict: with the last click at 5000 ms, a click at 6000 is dropped and one
        // at 6001 accepted.
        if (now > last) {
            val preferenceStore = appSettings.viewModel.repository as PreferencesHolder
            preferenceStore.sharedPreferences.edit().putString("temperature_unit", "celsius").apply()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
