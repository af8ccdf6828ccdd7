/*
 * Copies every finished edit of a name field into the edit-profile view model, so the model holds
 * what is typed.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

/** Keeps the view model's names as typed: kind 0 the first name, 1 the last name. */
class EditProfileTextWatcher(@JvmField val fragment: EditProfileFragment, @JvmField val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is stored as an empty name, and any kind other than 0 writes the last
        // name.
        val text = s?.toString() ?: ""
        when (kind) {
            0 -> fragment.viewModel.firstName = text
            else -> fragment.viewModel.lastName = text
        }
    }
}
