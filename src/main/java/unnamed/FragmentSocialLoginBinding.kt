/*
 * Wraps the social login screen: the terms, privacy and newsletter checkboxes, the continue button
 * and the progress bar. bind casts the given view to the CoordinatorLayout root and looks each
 * child up by id with requiredView.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_social_login.xml.
 */
class FragmentSocialLoginBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val termsCheck: CheckBox,
    @JvmField val privacyCheck: CheckBox,
    @JvmField val newsletterCheck: CheckBox,
    @JvmField val socialContinue: Button,
    @JvmField val progress: ProgressBar,
) : ViewBinding {
    /**
     * Returns the CoordinatorLayout root that bind received.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The argument order must match the constructor's, because the three checkboxes share one
         * type and would compile in any order.
         */
        @JvmStatic
        fun bind(view: View): FragmentSocialLoginBinding = FragmentSocialLoginBinding(
            view as CoordinatorLayout,
            requiredView(view, R.id.termsCheck),
            requiredView(view, R.id.privacyCheck),
            requiredView(view, R.id.newsletterCheck),
            requiredView(view, R.id.socialContinue),
            requiredView(view, R.id.progress)
        )
    }
}
