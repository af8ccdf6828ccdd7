package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedRetryClickListener(
    val lastClickTime: Ref.LongRef,
    val owner: MediaChooserDialog
) : View.OnClickListener {
    /**
     * The one-second debounce stops a double tap from running the gallery action twice.
     */
    override fun onClick(view: View?) {
        // Ignores clicks that come within a second of the last handled one
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            owner.galleryAction.perform(owner)
            // The dialog is closed right after the action, and the click time is recorded last.
            owner.dismiss()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
