/*
 * Binds the questionnaire intro layout from its root view. It checks eight child views in a fixed
 * order and stops at the first one missing. Only the first four checked views go into the binding.
 * The rest must still be present.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ioniq.R

object QuestionnaireIntroBinder : Function1<View, QuestionnaireIntroBinding> {

    override fun invoke(p0: View): QuestionnaireIntroBinding {
        // id always names the view being looked up, so after a failed check it points at the
        // missing one. For example, if closeIntro exists but gradient does not, id is
        // R.id.gradient when control falls through.
        var id = R.id.closeIntro
        val view1 = ViewBindings.findChildViewById(p0, R.id.closeIntro) as ImageView?
        if (view1 != null) {
            id = R.id.gradient
            val view2 = ViewBindings.findChildViewById(p0, R.id.gradient) as ImageView?
            if (view2 != null) {
                id = R.id.questionnaireBackground
                val view3 = ViewBindings.findChildViewById(p0, R.id.questionnaireBackground) as ImageView?
                if (view3 != null) {
                    id = R.id.questionnaireIntroButton
                    val view4 = ViewBindings.findChildViewById(p0, R.id.questionnaireIntroButton) as Button?
                    if (view4 != null) {
                        id = R.id.questionnaireIntroSubtitle
                        val view5 = ViewBindings.findChildViewById(p0, R.id.questionnaireIntroSubtitle) as TextView?
                        if (view5 != null) {
                            id = R.id.questionnaireIntroTitle
                            val view6 = ViewBindings.findChildViewById(p0, R.id.questionnaireIntroTitle) as TextView?
                            if (view6 != null) {
                                id = R.id.textContainer
                                val view7 = ViewBindings.findChildViewById(p0, R.id.textContainer) as LinearLayout?
                                if (view7 != null) {
                                    id = R.id.textRoot
                                    val view8 = ViewBindings.findChildViewById(p0, R.id.textRoot) as CoordinatorLayout?
                                    if (view8 != null) {
                                        // The root must be a ConstraintLayout, or this cast throws
                                        // ClassCastException before any binding is built.
                                        p0 as ConstraintLayout
                                        return QuestionnaireIntroBinding(view1, view2, view3, view4)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName gives the full "package:type/entry" name, which makes the error message
        // readable.
        val missingId = p0.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
