/*
 * Two WebFragment pages that differ only in the string resources read for their address and title.
 */
package unnamed

import com.ioniq.R

/**
 * The terms of use page, opened in WebActivity for "terms_screen".
 */
class TermsWebFragment : WebFragment() {
    /**
     * Both values are read with getString on each access, which needs the fragment to be attached.
     */
    override val url: String
        get() = getString(R.string.terms_url)

    override val title: String
        get() = getString(R.string.terms_title)
}

/**
 * The privacy policy page, opened in WebActivity for "privacy_screen".
 */
class PrivacyWebFragment : WebFragment() {
    override val url: String
        get() = getString(R.string.privacy_url)

    override val title: String
        get() = getString(R.string.privacy_policy_title)
}
