package unnamed

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getActivityViewModel

/**
 * A permission rationale was accepted: the permission is asked for (kind 0 the camera, 1 the
 * storage) under request code 10. Kind 12 is the answer to the notification permission
 * (NotificationPermissionFragment): once granted, the account flow goes on to the main screen when
 * the user's questionnaire is done, else to the questionnaire; a denial does nothing.
 */
class PermissionCallback(@JvmField val fragment: Fragment, @JvmField val kind: Int) : () -> Unit, ActivityResultCallback<Boolean> {
    override fun invoke() {
        val permission = if (kind == 0) android.Manifest.permission.CAMERA else Permissions.STORAGE
        fragment.requestPermissions(arrayOf(permission), 10)
    }

    override fun onActivityResult(result: Boolean) {
        if (result) {
            val viewModel = fragment.getActivityViewModel<PermissionViewModel>()
            if (fragment.get<UserSessionManager>().user.hasQuestionnaireData) viewModel.closeEvent.emit() else viewModel.nextEvent.emit()
        }
    }
}
