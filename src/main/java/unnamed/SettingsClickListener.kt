package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class SettingsClickListener(
    val startTime: Ref.LongRef,
    val viewModelHolder: SprayerScanFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicks within one second of the previous handled click are ignored
        if (System.currentTimeMillis() > startTime.element + 1000L) {
            // Clicks inside the one-second window leave the stored time unchanged.
            viewModelHolder.locationViewModel.toolbarState.setValue(ToolbarState.SETTINGS_PAGE)
            startTime.element = System.currentTimeMillis()
        }
    }
}
