/*
 * Text watcher whose single branch treats activity as a SearchView. It stores the query in r0,
 * calls x, t and w, sets the visibility of L and N, and passes the changed text to the libraries
 * list filter when it differs from q0.
 */
package unnamed

// SearchTextWatcher's kind 3: a copy of appcompat SearchView's private query text watcher (its private fields and methods), filtering AboutLibraries' LibsActivity list; left out of the build.

import android.text.TextWatcher
import android.text.TextUtils
import androidx.appcompat.widget.SearchView
import com.mikepenz.aboutlibraries.ui.LibsActivity

/**
 * startIndex picks nothing, because every value reaches the else branch; activity must be a
 * SearchView or the cast throws.
 */
class SearchTextWatcher(@JvmField val activity: Any, @JvmField val startIndex: Int) : TextWatcher {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (startIndex) {
            else -> {
                val searchView = activity as SearchView
                val text = searchView.query
                searchView.r0 = text
                val empty = TextUtils.isEmpty(text)
                searchView.x(!empty)
                // 8 is View.GONE and 0 is View.VISIBLE.
                var visibility = 8
                // Example: with p0 true, the view not iconified and an empty query, L becomes GONE
                // and N VISIBLE; in any other case L is left alone and N is hidden.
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
                    // The filter gets s, the text passed to this callback, not the query read
                    // above.
                    fragment.r.h.filter(query)
                }
                // Recorded even when no listener is set, so a listener added later fires only
                // after a further change.
                searchView.q0 = s.toString()
            }
        }
    }
}
