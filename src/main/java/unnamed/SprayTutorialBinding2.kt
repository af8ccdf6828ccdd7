/*
 * Binds the spray tutorial's personal data form: the name title, the height and weight fields with
 * their layouts, a toolbar binding and the continue button. The root is not passed in but is taken
 * from the button's parent.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of layout/fragment_spray_tutorial_personal_data.xml.
 */
class SprayTutorialBinding2(
    @JvmField val continueButton: Button,
    @JvmField val heightInput: TextInputEditText,
    @JvmField val heightLayout: TextInputLayout,
    @JvmField val nameTitle: TextView,
    @JvmField val toolbar: FaqItemBinding,
    @JvmField val weightInput: TextInputEditText,
    @JvmField val weightLayout: TextInputLayout,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of continueButton that
    // is the root of layout/fragment_spray_tutorial_personal_data.xml.
    private val rootView: ConstraintLayout = continueButton.parent as ConstraintLayout

    /**
     * continueButton must already sit directly in the root ConstraintLayout when the binding is
     * built, or the cast throws.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
