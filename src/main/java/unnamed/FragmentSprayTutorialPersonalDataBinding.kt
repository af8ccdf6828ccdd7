/*
 * Holds the personal data screen's toolbar binding, name text, two text inputs with their layouts,
 * and next button. Callers pass every view, including the root, because there is no bind function.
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
 * View binding of layout/fragment_spray_tutorial_personal_data.xml, under the names the personal data
 * screen gives its views: firstInput is the height, secondInput the weight.
 */
class FragmentSprayTutorialPersonalDataBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val nameView: TextView,
    @JvmField val firstInput: TextInputEditText,
    @JvmField val heightLayout: TextInputLayout,
    @JvmField val secondInput: TextInputEditText,
    @JvmField val weightLayout: TextInputLayout,
    @JvmField val nextButton: Button,
) : ViewBinding {
    /**
     * Returns the ConstraintLayout the caller passed in. No check ties it to the other views.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
