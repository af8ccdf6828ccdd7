/*
 * Opens one of the legal screens from a LegalFragment, choosing the screen by the index fixed at
 * construction.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.ui.activities.WebActivity

class WebLinkClickListener(
    private val fragment: LegalFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Index 0 opens terms_screen and index 1 opens privacy_screen; each intent comes from
        // CommonUtils.createScreenIntent with the fragment's context and is started by the
        // fragment.
        when (index) {
            0 -> fragment.apply {
                LegalFragment.setup.also {
                    with(WebActivity.defaultValue) {
                        val terms = CommonUtils.createScreenIntent(requireContext(), "terms_screen");
                        startActivity(terms)
                    }
                }
            }
            1 -> fragment.apply {
                LegalFragment.setup.also {
                    with(WebActivity.defaultValue) {
                        val privacy = CommonUtils.createScreenIntent(requireContext(), "privacy_screen");
                        startActivity(privacy)
                    }
                }
            }
            else -> {
                // Every other index, such as 2 or -1, also opens privacy_screen.
                fragment.apply outerResult@{
                    LegalFragment.setup.also {
                        with(WebActivity.defaultValue) {
                            val privacy = CommonUtils.createScreenIntent(requireContext(), "privacy_screen")
                            this@outerResult.startActivity(privacy)
                        }
                    }
                }
            }
        }
    }
}
