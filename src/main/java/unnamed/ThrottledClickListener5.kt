/*
 * Click listener that runs at most once per second for each shared timestamp. It emits
 * questionnaireDoneAction or questionnaireMissingAction, depending on whether the user has
 * questionnaire data.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class ThrottledClickListener5(
    private val lastClickTime: Ref.LongRef,
    private val owner: NotificationPermissionFragment) : View.OnClickListener {

    override fun onClick(view: View) {
            val now = System.currentTimeMillis()
            if (now > lastClickTime.element + 1_000) {
                val viewModel = owner.viewModel.value as PermissionViewModel
                val user = (viewModel.user as UserSessionManager).user
                if (user.hasQuestionnaireData) {
                    viewModel.questionnaireDoneAction.emit()
                } else {
                    viewModel.questionnaireMissingAction.emit()
                }
                // The timestamp is saved after the emit, so if emit throws it stays unchanged and
                // the next click tries again.
                lastClickTime.element = System.currentTimeMillis()
            }
    }
}
