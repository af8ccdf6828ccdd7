package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener2(
    val lastClickTime: Ref.LongRef,
    val owner: ActionHostFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ignores clicks that come within one second of the last handled one.
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            (owner.actionHandler.value as ActionHandler).handle()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
