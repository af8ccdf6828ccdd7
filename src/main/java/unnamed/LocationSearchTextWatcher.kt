/*
 * Builds the query watcher and a status-bar helper for the location screens. Only afterTextChanged
 * acts, and it reads the whole text after each edit.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import com.ioniq.R

/**
 * The location search field's watcher, made as the search screen asks for it
 * (`SearchTextWatcher(binding, fragment)`): each change of the query searches places again; an
 * empty query hides the suggestions, and offline the no-internet error is shown instead.
 */
fun SearchTextWatcher(binding: FragmentLocationSearchBinding, fragment: LocationSearchFragment): TextWatcher =
    object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A null Editable counts as an empty query.
            val query = s?.toString().orEmpty()
            when {
                // The blank check runs first, so clearing the field offline hides the suggestions
                // instead of showing the error. A query of only spaces also counts as blank.
                query.isBlank() -> binding.suggestionsContainer.ioniqGone()
                !fragment.isConnected -> fragment.showNoInternetError()
                else -> fragment.viewModel.search(query)
            }
        }
    }

/** The status bar in the screen's light colour. */
fun Fragment.setupStatusbarColor() {
    // With no activity or window, the right side is not evaluated, so requireContext is reached
    // only while the fragment is attached.
    activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)
}
