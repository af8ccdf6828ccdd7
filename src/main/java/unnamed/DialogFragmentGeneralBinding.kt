/*
 * Unlike the other bindings here, bind receives the root itself and casts it to LinearLayout, then
 * finds the title, subtitle and two buttons beneath it.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/dialog_fragment_general_choice.xml.
 */
class DialogFragmentGeneralBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val tvSubtitle: TextView,
    @JvmField val btnConfirm: Button,
    @JvmField val btnCancel: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The private constructor leaves bind as the only way to build one; a root that is not a
         * LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): DialogFragmentGeneralBinding = DialogFragmentGeneralBinding(
                view as LinearLayout,
                requiredView(view, R.id.tvTitle),
                requiredView(view, R.id.tvSubtitle),
                requiredView(view, R.id.btnConfirm),
                requiredView(view, R.id.btnCancel)
        )
    }
}
