/*
 * Runs onVideoEnded on the target only if over 1000 ms have passed since the time held in the
 * given LongRef, then stores the current time there.
 */
package unnamed

import android.view.View

import kotlin.jvm.internal.Ref

class DebouncedClickListener3(
    val lastClickTime: Ref.LongRef,
    val target: SprayTutorialVideoFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val timeMillis = 1000
        if (now > lastClickTime.element + timeMillis) {
            target.onVideoEnded()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
