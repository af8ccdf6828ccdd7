/*
 * Save handler that checks both names, raises loading, then either hands a bitmap load to
 * BitmapFileTarget, which carries the update on, or calls updateProfile at once.
 */
package unnamed

import com.bumptech.glide.Glide
import com.elvera.ioniq.model.user.request.EditProfileBody
import kotlin.jvm.internal.Ref

/**
 * Save on the edit-profile screen: the names go to the server with the profile image when a new one
 * was chosen (it is first written to a JPEG file by BitmapFileTarget), else without an image.
 */
class DebouncedSaveClickListener(val lastClickTime: Ref.LongRef, val fragment: EditProfileFragment) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // The early return keeps a dropped click from stamping the time.
        if (System.currentTimeMillis() <= lastClickTime.element + 1000L) return
        val viewModel = fragment.viewModel
        // A blank first or last name only emits the validation error; the click still starts a new
        // window.
        if (viewModel.firstName.isBlank() || viewModel.lastName.isBlank()) {
            viewModel.validationError.emit()
        } else {
            val body = EditProfileBody(viewModel.firstName, viewModel.lastName)
            viewModel.loading.setValue(true)
            // viewModel.email is what Glide loads and what is compared with the stored profile
            // image; empty means no image to send.
            val image = viewModel.email
            // The image shown is the stored one unless the user picked another.
            if (image.isNotEmpty() && image != (viewModel.user as UserSessionManager).user.profileImage) {
                // Glide loads asynchronously, so the update happens later in BitmapFileTarget,
                // with loading already true.
                Glide.with(fragment).asBitmap().load(image).into(BitmapFileTarget(viewModel, body))
            } else {
                viewModel.updateProfile(body, null)
            }
        }
        // Reached by both the error and the save branches.
        lastClickTime.element = System.currentTimeMillis()
    }
}
