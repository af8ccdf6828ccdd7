package unnamed

import android.view.View

class LegalLinkClickListener(
    val fragment: TermsConsentFragment,
    val kind: Int
) : View.OnClickListener {
    /**
     * Kind 0 opens the terms screen; 1 and any other kind open the privacy screen.
     */
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // requireContext throws if the fragment is not attached when the click arrives.
                val context = this.fragment.requireContext()
                this.fragment.startActivity(
                    WebIntents.createIntent(
                        context,
                        "terms_screen"
                    )
                )
            }
            
            1 -> {
                val context = this.fragment.requireContext()
                this.fragment.startActivity(
                    WebIntents.createIntent(
                        context,
                        "privacy_screen"
                    )
                )
            }
            
            else -> {
                val context = this.fragment.requireContext()
                this.fragment.startActivity(
                    WebIntents.createIntent(
                        context,
                        "privacy_screen"
                    )
                )
            }
        }
    }
}
