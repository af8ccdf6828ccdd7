/*
 * Runs the fragment's action on click only when more than 1000 ms have passed since the last
 * accepted click, whose time is kept in the shared LongRef.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener5(
    private val lastRef: Ref.LongRef,
    private val owner: CartridgeFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastRef.element + 1000) {
            owner.onActionClicked()
            lastRef.element = System.currentTimeMillis()
        }
    }
}
