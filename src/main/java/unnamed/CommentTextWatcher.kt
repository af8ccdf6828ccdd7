package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * The comment input's watcher (SearchTextWatcher's kind 0): keeps the typed comment on the view
 * model and enables the send button while there is text, disables it when the text is cleared.
 */
class CommentTextWatcher(val fragment: FeedDetailsFragment, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s?.toString() ?: ""
        val viewModel = fragment.viewModel
        viewModel.searchQuery = query
        (if (query.length == 0) viewModel.onQueryCleared else viewModel.onQueryChanged).invalidate()
    }

    override fun afterTextChanged(s: Editable?) {}
}
