/*
 * Click listener that ignores clicks within one second of the last handled one, keeping the time
 * in a LongRef that other code can share; a handled click swaps in a new fragment on the back
 * stack and notifies the fragment.
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

class DebouncedClickListener17(
    @JvmField val lastClickTime: Ref.LongRef,
    @JvmField val fragment: InfoDialogFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        // The check is strict, and the time is stored after navigation and the callback. When the
        // activity is null, only navigation is skipped.
        if (now > lastClickTime.element + 1000L) {
            val activity = fragment.activity
            if (activity != null) {
                FragmentNavigator.replaceFragment(
                    activity,
                    R.id.container,
                    FragmentTags.newInstance(false, true, true),
                    addToBackStack = true,
                    animate = true,
                    null
                )
            }
            fragment.onInfoClicked()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
