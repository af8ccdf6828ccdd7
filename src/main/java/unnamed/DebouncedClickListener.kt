package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: SprayTutorialStartSessionFragment
) : View.OnClickListener {

    // Ignores clicks that come within one second of the last handled one
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Time is read again after the handler, so the one-second window starts when the handling
        // ends.
        if (now > lastClickTime.element + 1000) {
            fragment.onButtonClicked()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
