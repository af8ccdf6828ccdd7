package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.SearchView
import com.mikepenz.aboutlibraries.ui.LibsActivity

/**
 * startIndex selects the target, and activity must be the type that case casts to. Any value other
 * than 0, 1 or 2 expects a SearchView.
 */
class SearchTextWatcher(@JvmField val activity: Any, @JvmField val startIndex: Int) : TextWatcher {
    /**
     * No case reacts before or after a change. Only onTextChanged does any work.
     */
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
            else -> {
                val searchView = activity as SearchView
                val text = searchView.query
                searchView.r0 = text
                val empty = TextUtils.isEmpty(text)
                searchView.x(!empty)
                // 8 is View.GONE and 0 is View.VISIBLE.
                var visibility = 8
                if (searchView.p0 && !searchView.isIconified && empty) {
                    searchView.L.setVisibility(8)
                    visibility = 0
                }
                searchView.N.setVisibility(visibility)
                searchView.t()
                searchView.w()
                // The listener runs only when the text differs from the text recorded last time.
                // That text is stored at the end of this branch.
                if (searchView.e0 != null && !TextUtils.equals(s, searchView.q0)) {
                    val listener = searchView.e0
                    val query = s.toString()
                    // Throws if the listener is not a LibsActivity or if its fragment is not yet
                    // set.
                    val fragment = (listener as LibsActivity).r
                        ?: throw UninitializedPropertyAccessException("lateinit property fragment has not been initialized")
                    fragment.r.h.filter(query)
                }
                searchView.q0 = s.toString()
            }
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
