package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * SearchTextWatcher's kind 1 as the forgot-password screen asks for it
 * (`SearchTextWatcher(fragment, 1)`), built on its own because the class's other kind copies
 * appcompat SearchView's private watcher: the typed text is the query and the email field gets its
 * normal look back.
 */
fun SearchTextWatcher(fragment: ForgotPasswordFragment, kind: Int): TextWatcher =
    object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val viewModel = fragment.viewModel
            viewModel.query = s?.toString() ?: ""
            viewModel.refreshState.emit()
        }

        override fun afterTextChanged(s: Editable?) {}
    }
