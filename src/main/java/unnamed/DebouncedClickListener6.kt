/*
 * Handles a click at most once a second: offline it shows the no-internet error, online it
 * searches with the search field's current text.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener6(
    val binding: LocationSearchBinding,
    val viewModel: LocationSearchFragment,
    val lastClickTime: Ref.LongRef
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val currentTime = System.currentTimeMillis()
        // ignore clicks within a second of the last handled one
        if (currentTime > lastClickTime.element + 1000) {
            if (!viewModel.isConnected) {
                viewModel.showNoInternetError()
            } else {
                viewModel.viewModel.search(binding.searchInput.text)
            }
            // The time is stamped only after a handled click, so ignored clicks never push the
            // next allowed click further back.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
