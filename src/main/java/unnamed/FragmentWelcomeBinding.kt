/*
 * Wraps the welcome screen's continue-with-Google and continue-with-phone buttons and its terms
 * and policy texts. bind casts the given view to the LinearLayout root and looks each child up by
 * id with requiredView.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_welcome.xml.
 */
class FragmentWelcomeBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val welcomeContinueWithGoogle: Button,
    @JvmField val welcomeContinueWithPhone: Button,
    @JvmField val welcomeTermPolicy: TextView,
    @JvmField val welcomeTermsOfService: TextView,
) : ViewBinding {
    /**
     * Returns the LinearLayout root that bind received.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The two buttons share a type, and so do the two texts. Only the constructor's argument
         * order keeps each id in the field of the same name.
         */
        @JvmStatic
        fun bind(view: View): FragmentWelcomeBinding = FragmentWelcomeBinding(
                view as LinearLayout,
                requiredView(view, R.id.welcomeContinueWithGoogle),
                requiredView(view, R.id.welcomeContinueWithPhone),
                requiredView(view, R.id.welcomeTermPolicy),
                requiredView(view, R.id.welcomeTermsOfService)
        )
    }
}
