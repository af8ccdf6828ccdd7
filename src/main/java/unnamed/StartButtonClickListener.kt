package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The start session screen's start button: keeps the slider's dosage and goes on to the spraying.
 * Taps within 1000 ms of the last handled one are ignored.
 */
class StartButtonClickListener(val lastClickTime: Ref.LongRef, val fragment: SprayTutorialStartSessionFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.navigateToNextStep()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
