package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener10(@JvmField val lastClickTime: Ref.LongRef, @JvmField val host: DashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Ignore clicks within one second of the last handled one.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // The time is updated only for handled clicks, and the gap must be strictly over 1000
            // ms.
            host.locationViewModel.value.events.post(MainNavigation.LOCATE_DEVICE)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
