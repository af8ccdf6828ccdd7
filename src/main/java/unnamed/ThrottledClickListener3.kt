/*
 * On click, it shows the overlay and starts initPlayer in the fragment's lifecycle scope,
 * accepting at most one click per second. launch returns at once, so the timestamp is saved before
 * the player finishes initialising.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ThrottledClickListener3(
    val lastClickTime: Ref.LongRef,
    val holder: TutorialVideoBinding,
    val owner: SprayTutorialVideoFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val clickTime = System.currentTimeMillis()
        if (clickTime > lastClickTime.element + 1000) {
            holder.overlay.visible()
            owner.lifecycleScope.launch {
                owner.initPlayer()
            }
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
