/*
 * Runs one of three click actions chosen by the tag fixed at construction, casting target to the
 * type that tag expects. A mismatched target and tag pair throws ClassCastException only when the
 * click happens. Tags other than 5, 6 and 7 do nothing.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.profile.SkinTypePickerItem
import com.elvera.ioniq.ui.activities.preferences.PreferencesActivity

class ClickDispatcher(
    val target: Any,
    val tag: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (tag) {
            5 -> (target as PreferencesActivity).onBackPressed()
            6 -> {
                val skinViewModel = (target as FragmentTags).viewModel
                // Resets the selection to the skin type already stored in the profile.
                skinViewModel.skinTypeSelection.value = SkinTypeSelection(skinViewModel.profile.skinType)
            }
            7 -> {
                val sdkViewModel = target as SkinTypePickerFragment
                val state = sdkViewModel.state
                val selection = state.selection
                // Takes the first item marked selected. If none is marked or the list is null, the
                // selection becomes null before the picker is dismissed.
                val item = (state.items.value as List<*>?)
                    ?.find { (it as SkinTypePickerItem).isSelected } as SkinTypePickerItem?
                selection.value = item?.let { SkinTypeSelection(it.skinType) }
                sdkViewModel.dismiss()
            }
        }
    }
}
