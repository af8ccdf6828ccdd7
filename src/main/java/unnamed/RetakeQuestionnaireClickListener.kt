/*
 * Opens a retake-questionnaire dialog on click, with an empty message and its title and button
 * texts read from string resources. Clicks within 1000 ms of the last accepted one are ignored.
 * One callback creates and invokes a RetakeQuestionnaireConfirmListener with the fragment and 3;
 * the other is ActionCallback(14).
 */
package unnamed

import android.view.View
import com.ioniq.R
import kotlin.jvm.internal.Ref

class RetakeQuestionnaireClickListener(
    private val lastClickTime: Ref.LongRef,
    private val questionnaireFragment: FragmentTags,
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            questionnaireFragment.showDialogFragment(
                questionnaireFragment.getString(R.string.alert_retake_questionnaire_title),
                "",
                questionnaireFragment.getString(R.string
                    .alert_retake_questionnaire_positive),
                questionnaireFragment.getString(
                    R.string
                        .alert_retake_questionnaire_negative
                ),
                { RetakeQuestionnaireConfirmListener(questionnaireFragment, 3).invoke() },
                ActionCallback(14))
            // The time is recorded after showDialogFragment returns, so the 1000 ms window starts
            // once the dialog call has finished.
            lastClickTime.element = System.currentTimeMillis()
        }
    }

}
