/*
 * Asks the fragment to request one runtime permission once its rationale has been accepted.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * A permission rationale was accepted: the permission is asked for (kind 0 the camera, 1 the
 * storage) under request code 10.
 */
class PermissionCallback(@JvmField val fragment: Fragment, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        val permission = if (kind == 0) android.Manifest.permission.CAMERA else Permissions.STORAGE
        // The system answers in the fragment's onRequestPermissionsResult, with requestCode 10
        // identifying this request.
        fragment.requestPermissions(arrayOf(permission), 10)
    }
}
