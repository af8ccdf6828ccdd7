package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

// Ignores clicks that come within a second of the last handled one.
class DebouncedClickListener14(val lastClickTime: Ref.LongRef, val target: MediaChooserDialog) : View.OnClickListener {
    override fun onClick(view: View)
            = System.currentTimeMillis().let { now ->
        if (now > lastClickTime.element + 1000L) {
            target.cameraAction.perform(target)
            target.dismiss()
            // The timestamp is read after the actions run, so the one-second window starts when
            // handling ends.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
