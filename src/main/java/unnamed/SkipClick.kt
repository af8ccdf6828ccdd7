package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel

/**
 * Skip on the notification permission screen: the account flow goes on without the permission, to
 * the main screen when the user's questionnaire is done, else to the questionnaire. Clicks within a
 * second of the last handled one are ignored.
 */
class SkipClick(val lastClickTime: Ref.LongRef, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val viewModel = fragment.getActivityViewModel<PermissionViewModel>()
            if (fragment.get<UserSessionManager>().user.hasQuestionnaireData) viewModel.closeEvent.emit() else viewModel.nextEvent.emit()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
