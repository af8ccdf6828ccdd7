/*
 * Holds the change-password layout's views: the old and new password inputs with their layouts and
 * underline views, the change button and a progress bar. The constructor is private, so bind is
 * the only way to build it. It casts the given view to CoordinatorLayout, which must therefore be
 * the inflated layout's root, and looks up each child by id in the order of the constructor's
 * parameters.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ioniq.R

/**
 * View binding of layout/fragment_change_password.xml.
 */
class FragmentChangePasswordBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val oldPasswordInput: TextInputEditText,
    @JvmField val oldPasswordLayout: TextInputLayout,
    @JvmField val oldPasswordNewLine: View,
    @JvmField val newPasswordInput: TextInputEditText,
    @JvmField val confirmNewPasswordLayout: TextInputLayout,
    @JvmField val confirmNewPasswordUnderline: View,
    @JvmField val changePassword: Button,
    @JvmField val progress: ProgressBar,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write FragmentChangePasswordBinding.bind(view) without going
         * through Companion.
         */
        @JvmStatic
        fun bind(view: View): FragmentChangePasswordBinding = FragmentChangePasswordBinding(
            view as CoordinatorLayout,
            requiredView(view, R.id.oldPasswordInput),
            requiredView(view, R.id.oldPasswordLayout),
            requiredView(view, R.id.oldPasswordNewLine),
            requiredView(view, R.id.newPasswordInput),
            requiredView(view, R.id.confirmNewPasswordLayout),
            requiredView(view, R.id.confirmNewPasswordUnderline),
            requiredView(view, R.id.changePassword),
            requiredView(view, R.id.progress)
        )
    }
}
