/*
 * Runs one of three profile-picture steps for an EditProfileFragment, chosen by actionIndex. Index
 * 0 handles the camera, 1 handles storage for the gallery, and any other value finishes the
 * hosting activity. For 0 and 1 it opens the camera or gallery at once if the permission is
 * granted. Otherwise it sets the matching denied flag and either shows an explanation dialog or
 * asks the system directly. Nothing happens for 0 or 1 while the fragment has no activity.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ioniq.R

class PermissionRequestAction(
    val fragment: EditProfileFragment,
    val actionIndex: Int
) : () -> Unit {
    override fun invoke () {
        when (actionIndex) {
            0 -> {
                EditProfileFragment.factory.run {
                    fragment.also {
                        // Set before the permission check, so it is true even when the camera
                        // opens straight away.
                        it.permissionRequested = true
                        it.activity?.also { activity ->
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                it.cameraPermissionDenied = true
                                // True after the user has declined once without choosing not to be
                                // asked again; the dialog then explains the need before a new
                                // request.
                                if (it.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                    // The positive button runs PermissionCallback with index 0 and
                                    // the negative runs ActionCallback(8); the storage branch uses
                                    // 1 and 9 in the same roles.
                                    BaseFragment.showDialogFragment(
                                        fragment = it,
                                        title = it.getString(R.string.permission_title),
                                        message = it.getString(R.string.edit_profile_camera_permission_message),
                                        positiveText = it.getString(R.string.alert_positive),
                                        negativeText = it.getString(R.string.alert_negative),
                                        positiveAction = PermissionCallback(it, 0),
                                        negativeAction = ActionCallback(8)
                                    )
                                } else {
                                    // The result arrives in the fragment's
                                    // onRequestPermissionsResult; request code 10 is shared with
                                    // the storage branch.
                                    it.requestPermissions(arrayOf(Manifest.permission.CAMERA), 10)
                                }
                            } else {
                                // Reached only when CAMERA is already granted.
                                it.openCamera()
                            }
                        }
                    }
                }
            }
            1 -> {
                EditProfileFragment.factory.run {
                    fragment.also {
                        it.permissionRequested = true
                        it.activity?.also { activity ->
                            if (ContextCompat.checkSelfPermission(activity, Permissions.STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Mirrors the camera branch, but the permission checked and
                                // requested is Permissions.STORAGE.
                                it.storagePermissionDenied = true
                                if (it.shouldShowRequestPermissionRationale(Permissions.STORAGE)) {
                                    BaseFragment.showDialogFragment(
                                        fragment = it,
                                        title = it.getString(R.string.permission_title),
                                        message = it.getString(R.string.edit_profile_storage_permission_message),
                                        positiveText = it.getString(R.string.alert_positive),
                                        negativeText = it.getString(R.string.alert_negative),
                                        positiveAction = PermissionCallback(it, 1),
                                        negativeAction = ActionCallback(9)
                                    )
                                } else {
                                    // Uses the same request code 10 as the camera request.
                                    it.requestPermissions(arrayOf(Permissions.STORAGE), 10)
                                }
                            } else {
                                it.openGallery()
                            }
                        }
                    }
                }
            }
            else -> EditProfileFragment.factory.also {
                // No permission check runs here; if the fragment is detached, activity is null and
                // nothing is finished.
                fragment.activity?.finish()
            }
        }
    }
}
