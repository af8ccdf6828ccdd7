/*
 * Shows an InfoDialogFragment through the fragment's child fragment manager on each click, except
 * clicks within a second of the last shown dialog, whose time the shared LongRef holds.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedInfoClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: QuestionnaireAgeGroupFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within a second
        if (now > lastClickTime.element + 1000L) {
            val dialog = InfoDialogFragment()
            dialog.show(fragment.childFragmentManager, null)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
