/*
 * Routes text edits into the view model of one of three fragments, chosen by startIndex. It acts
 * only in onTextChanged; beforeTextChanged and afterTextChanged do nothing for any kind. Each
 * acting kind turns null text into an empty string, stores it on the view model, and then signals
 * that view model so its observers read the new value.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(@JvmField val activity: Any, @JvmField val startIndex: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (startIndex) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (startIndex) {
            0 -> {
                val query = s?.toString() ?: ""
                // Kind 0 picks onQueryCleared for an empty query and onQueryChanged otherwise, so
                // clearing the field triggers a different refresh from typing.
                val viewModel = (activity as FeedDetailsFragment).viewModel
                viewModel.searchQuery = query
                (if (query.length == 0) viewModel.onQueryCleared else viewModel.onQueryChanged).invalidate()
            }
            1 -> {
                val query = s?.toString() ?: ""
                val viewModel = (activity as ForgotPasswordFragment).viewModel
                viewModel.query = query
                viewModel.refreshState.emit()
            }
            2 -> {
                val query = s?.toString() ?: ""
                val viewModel = (activity as SettingsFragment2).viewModel
                viewModel.email = query
                viewModel.emailValid.emit()
            }
            // Any other kind (appcompat SearchView's watcher) is in SearchTextWatcherLibraryKinds.kt, left out.
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (startIndex) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
        }
    }
}
