/*
 * Builds a fresh AlertDialog from the fragment's arguments each time onCreateDialog runs, so a
 * recreated dialog shows the same texts.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A one-button message dialog. The title, message and button text come from the arguments
 * ("title", "message", "button_text"); the button closes the dialog and then runs action.
 */
class MessageDialog(private val action: () -> Unit = {}) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments args is null, and the title, message and button text are all passed as
        // null.
        val args = arguments
        return AlertDialog.Builder(requireContext())
            .setTitle(args?.getString("title"))
            .setMessage(args?.getString("message"))
            .setPositiveButton(args?.getString("button_text")) { _, _ -> action() }
            .create()
    }
}
