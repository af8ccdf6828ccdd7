/*
 * Wraps the terms and privacy screen. bind looks the texts, link groups, links, buttons and
 * checkboxes up by id in the ConstraintLayout root. The loading bar is the only view found after
 * construction, from rootView.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_terms_privacy.xml.
 */
class FragmentTermsPrivacyBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val titleText: TextView,
    @JvmField val descriptionText: TextView,
    @JvmField val accountDeletionText: TextView,
    @JvmField val termsGroup: LinearLayout,
    @JvmField val policyGroup: LinearLayout,
    @JvmField val termsLink: TextView,
    @JvmField val privacyLink: TextView,
    @JvmField val proceedButton: Button,
    @JvmField val contentLayout: ConstraintLayout,
    @JvmField val backButton: ImageView,
    @JvmField val policyCheckBox: CheckBox,
    @JvmField val termsCheckBox: CheckBox,
) : ViewBinding {
    /**
     * Looked up in the property initializer, which runs after the constructor has stored rootView,
     * so the search starts at the root that bind cast.
     */
    @JvmField val loadingView: ProgressBar = requiredView(rootView, R.id.loadingView)

    /**
     * Returns the ConstraintLayout root that bind received.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * contentLayout receives the same cast root as rootView, so both fields hold the same view
         * object. policyCheckBox and termsCheckBox share a type and compile in either order, so
         * only the constructor's order keeps them apart.
         */
        @JvmStatic
        fun bind(view: View): FragmentTermsPrivacyBinding = FragmentTermsPrivacyBinding(
                view as ConstraintLayout,
                requiredView(view, R.id.titleText),
                requiredView(view, R.id.descriptionText),
                requiredView(view, R.id.accountDeletionText),
                requiredView(view, R.id.termsGroup),
                requiredView(view, R.id.policyGroup),
                requiredView(view, R.id.termsLink),
                requiredView(view, R.id.privacyLink),
                requiredView(view, R.id.proceedButton),
                view as ConstraintLayout,
                requiredView(view, R.id.backButton),
                requiredView(view, R.id.policyCheckBox),
                requiredView(view, R.id.termsCheckBox)
        )
    }
}
