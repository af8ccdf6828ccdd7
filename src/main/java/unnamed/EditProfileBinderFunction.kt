/*
 * Binds the edit-profile layout by looking up each required child view in a fixed order and
 * building a FragmentEditProfileBinding from them. The lookups are nested, so the first one that
 * returns null stops the chain. missingId is updated before each lookup, so the exception after
 * the nest names exactly the view that failed. The toolbar is passed through ToolbarBinding
 * instead of being stored as a raw view. The class is used as a plain function value that takes
 * the root View.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ioniq.R
import de.hdodenhof.circleimageview.CircleImageView

class EditProfileBinderFunction : (View) -> FragmentEditProfileBinding {

    override fun invoke(view: View): FragmentEditProfileBinding {
        // This is set before each lookup so a failure names that lookup. For example, if
        // profileImg is absent, missingId equals R.id.profileImg when control falls out of the
        // nest.
        var missingId: Int = R.id.changeImageText
        val changeImageText = ViewBindings.findChildViewById(view, R.id.changeImageText) as TextView?
        if (changeImageText != null) {
            missingId = R.id.firebaseCheck
            val firebaseCheck = ViewBindings.findChildViewById(view, R.id.firebaseCheck) as CheckBox?
            if (firebaseCheck != null) {
                missingId = R.id.firebaseDescription
                // firebaseDescription is only checked for presence and is not passed to the
                // binding.
                if (ViewBindings.findChildViewById(view, R.id.firebaseDescription) as TextView? != null) {
                    missingId = R.id.firstNameInput
                    val firstNameInput = ViewBindings.findChildViewById(view, R.id.firstNameInput) as TextInputEditText?
                    if (firstNameInput != null) {
                        missingId = R.id.firstNameLayout
                        val firstNameLayout = ViewBindings.findChildViewById(view, R.id.firstNameLayout) as TextInputLayout?
                        if (firstNameLayout != null) {
                            missingId = R.id.lastNameInput
                            val lastNameInput = ViewBindings.findChildViewById(view, R.id.lastNameInput) as TextInputEditText?
                            if (lastNameInput != null) {
                                missingId = R.id.lastNameLayout
                                val lastNameLayout = ViewBindings.findChildViewById(view, R.id.lastNameLayout) as TextInputLayout?
                                if (lastNameLayout != null) {
                                    missingId = R.id.profileImg
                                    val profileImg = ViewBindings.findChildViewById(view, R.id.profileImg) as CircleImageView?
                                    if (profileImg != null) {
                                        missingId = R.id.progress
                                        val progress = ViewBindings.findChildViewById(view, R.id.progress) as ProgressBar?
                                        if (progress != null) {
                                            missingId = R.id.saveChanges
                                            val saveChanges = ViewBindings.findChildViewById(view, R.id.saveChanges) as Button?
                                            if (saveChanges != null) {
                                                missingId = R.id.toolbar
                                                val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                                if (toolbarView != null) {
                                                    // The toolbar slot holds its own layout, so its root
                                                    // view is handed to ToolbarBinding.bind rather than
                                                    // stored directly.
                                                    val toolbar = ToolbarBinding.bind(toolbarView)
                                                    // This cast requires the root to be a
                                                    // CoordinatorLayout, or it throws
                                                    // ClassCastException. Its result is not kept.
                                                    view as CoordinatorLayout
                                                    return FragmentEditProfileBinding(
                                                        changeImageText, firebaseCheck, firstNameInput,
                                                        firstNameLayout, lastNameInput, lastNameLayout,
                                                        profileImg, progress, saveChanges, toolbar
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its resource name for the message.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }
}
