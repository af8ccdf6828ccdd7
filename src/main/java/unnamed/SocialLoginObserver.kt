/*
 * Observes values for the profile activity. Kind 0 expects a pair of auth token and social source
 * and shows a SocialLoginFragment with them as arguments. Any other kind expects a pair of two
 * booleans and shows the terms and privacy screen for the "social" flow. Null values are ignored.
 */
package unnamed

import android.os.Bundle
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity

class SocialLoginObserver(@JvmField val activity: ProfileContainerActivity, @JvmField val kind: Int) : ValueObserver {

    override fun onChanged(it: Any?) {
        val p0 = it
        when (kind) {
            0 -> {
                // A non-Pair value throws ClassCastException here; only null is skipped.
                @Suppress("UNCHECKED_CAST") val data = p0 as kotlin.Pair<String, String>?
                if (data != null) {
                    val (authToken, source) = data
                    val bundle = Bundle()
                    bundle.putString("extra_auth_data", authToken)
                    bundle.putString("extra_social_source", source)
                    val fragment = SocialLoginFragment()
                    fragment.arguments = bundle
                    activity.showFragment(fragment, true, true)
                }
            }
            else -> {
                val result = p0
                @Suppress("UNCHECKED_CAST") val data = result as kotlin.Pair<Boolean, Boolean>?
                if (data != null) {
                    val (isOpt, showTerms) = data
                    activity.showFragment(TermsPrivacyFragment.newInstance("social", isOpt, showTerms), true, true)
                }
            }
        }
    }
}
