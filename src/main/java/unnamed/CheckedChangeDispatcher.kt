/*
 * Writes each toggle of the analytics opt-in box to the view model's flag, to the stored
 * preferences and to the analytics collector, so all three hold the same value after every change.
 */
package unnamed

import android.widget.CompoundButton

/** Checked changes of the edit-profile screen: kind 2 the analytics opt-in box. */
class CheckedChangeDispatcher(@JvmField val fragment: EditProfileFragment, @JvmField val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val viewModel = fragment.viewModel
        viewModel.optInAnalyticsFlag = isChecked
        viewModel.prefs.optInAnalyticsFlag = isChecked
        viewModel.analytics.analytics.setAnalyticsCollectionEnabled(isChecked)
    }
}
