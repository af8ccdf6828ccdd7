/*
 * Debounced tap handler that shows the media chooser as a child dialog of the edit-profile
 * fragment.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/** The profile image was tapped: the media chooser offers the gallery and the camera. */
class DebouncedImageClickListener(val lastClickTime: Ref.LongRef, val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // ActionRunner kinds 1 and 0 and ActionCallback 11 are the chooser's three actions in
            // constructor order; the tag names the dialog in the child fragment manager.
            MediaChooserDialog(ActionRunner(fragment, 1), ActionRunner(fragment, 0), ActionCallback(11))
                .show(fragment.childFragmentManager, "media_chooser")
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
