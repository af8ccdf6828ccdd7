/*
 * Opens a legal page from TermsPrivacyFragment. Link type 0 opens the terms screen and 1 opens the
 * privacy screen, both in WebActivity. Any other value opens the customer service URL, in a Chrome
 * custom tab when Chrome is installed and through openUrl otherwise.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.ui.activities.WebActivity
import com.ioniq.R

internal class LegalLinkClickListener(private val fragment : TermsPrivacyFragment,
                                      private val linkType : Int): View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            when(linkType) {
                0 -> startActivity(
                        WebActivity.createIntent(requireContext(), "terms_screen")
                )
                1 -> startActivity(
                        WebActivity.createIntent(requireContext(), "privacy_screen")
                )
                else -> {
                    if (CustomTabs.isChromeInstalled()) {
                        // If the fragment has no activity, nothing opens.
                        activity?.let {
                            CustomTabs.openCustomTab(
                                    it,
                                    getString(R.string.ioniq_customer_service),
                            )
                        }
                    } else {
                        openUrl(getString(R.string.ioniq_customer_service))
                    }
                }
            }
        }
    }
}
