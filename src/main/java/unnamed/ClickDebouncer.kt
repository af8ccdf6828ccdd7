/*
 * Click listener that refreshes the shared last-click time only when more than 1000 ms have passed
 * since the stored value.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class ClickDebouncer(private val lastClickTime: Ref.LongRef) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        if (now > lastClickTime.element + 1_000) {
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
