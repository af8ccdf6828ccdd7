/*
 * Holds the edit-profile views: the name inputs with their layouts, the profile picture and the
 * text that changes it, an analytics check box, the save button, a progress bar and the toolbar.
 * The root is reached three parents up from changeImageText, and the cast to CoordinatorLayout
 * fails while the binding is built if the nesting differs.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * View binding of layout/fragment_edit_profile.xml.
 */
class FragmentEditProfileBinding(
    @JvmField val changeImageText: TextView,
    @JvmField val firebaseCheck: CheckBox,
    @JvmField val firstNameInput: TextInputEditText,
    @JvmField val firstNameLayout: TextInputLayout,
    @JvmField val lastNameInput: TextInputEditText,
    @JvmField val lastNameLayout: TextInputLayout,
    @JvmField val profileImg: CircleImageView,
    @JvmField val progress: ProgressBar,
    @JvmField val saveChanges: Button,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of changeImageText that
    // is the root of layout/fragment_edit_profile.xml.
    private val rootView: CoordinatorLayout = ((changeImageText.parent as View).parent as View).parent as CoordinatorLayout
    /**
     * Each of these is a second name for a constructor view. For example, profileImageButton is
     * the changeImageText TextView, so a click listener set through either name lands on the same
     * view.
     */
    @JvmField val analyticsSwitch: CheckBox = firebaseCheck
    @JvmField val profileImage: CircleImageView = profileImg
    @JvmField val profileImageButton: TextView = changeImageText
    @JvmField val saveButton: Button = saveChanges
    @JvmField val toolbarLayout: ToolbarBinding = toolbar

    override fun getRoot(): CoordinatorLayout = rootView
}
