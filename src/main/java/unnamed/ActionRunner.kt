/*
 * Runs one media chooser choice: it closes the dialog, then starts the permission request of the
 * same kind for the fragment.
 */
package unnamed

/**
 * A choice of the media chooser on the edit-profile screen: kind 0 the camera, 1 the gallery, each
 * through its permission check (PermissionRequestAction of the same index).
 */
class ActionRunner(@JvmField val fragment: EditProfileFragment, @JvmField val kind: Int) {
    fun perform(dialog: MediaChooserDialog) {
        dialog.dismiss()
        PermissionRequestAction(fragment, kind).invoke()
    }
}
