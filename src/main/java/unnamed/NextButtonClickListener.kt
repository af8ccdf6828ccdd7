/*
 * Acts on a click only when more than 1000 ms have passed since the last handled one. The fragment
 * shares the LongRef clock, which starts at 0, so the first click always goes through.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The next button of a questionnaire page: opens the following page, at most once a second.
 */
class NextButtonClickListener(
    private val lastClickTime: Ref.LongRef,
    private val fragment: QuestionnaireFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            fragment.openNextPage()
            // The time is read after openNextPage returns, so the one-second window counts from
            // the end of the page change.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
