/*
 * Implements TextWatcher, but only afterTextChanged acts: after each edit it passes the field's
 * full current text on.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment

/**
 * The personal data screen's inputs, by kind: 0 the height, 1 the weight. Each change is handed to
 * the tutorial's personal data (the activity's PersonalDataViewModel, which the screen shares),
 * which recalculates the dosage from it.
 */
class PersonalDataTextWatcher(val fragment: Fragment, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is passed on as the empty string, so the handler always receives text.
        val text = s?.toString() ?: ""
        // The view model is resolved again on each change rather than held, with the activity
        // supplied as the owner.
        val viewModel = ViewModelResolver.resolve(fragment, PersonalDataViewModel::class, null, { fragment.requireActivity() })
        // Any kind other than 0 counts as weight, for example kind 1.
        when (kind) {
            0 -> viewModel.personalDataManager.heightChanged(text)
            else -> viewModel.personalDataManager.weightChanged(text)
        }
    }
}
