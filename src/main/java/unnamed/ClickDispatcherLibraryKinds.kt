/*
 * Handles ClickDispatcher's click tags by casting target to the controller each tag expects. The
 * tags clear an input, dismiss a dialog, go back, finish an activity, toggle password visibility
 * or open the app's system settings page, and any other tag cancels a dialog. The clicked view is
 * never read: everything comes from tag and target, so a mismatched pair fails with
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.view.View

// ClickDispatcher's kinds 0–4, 8 and else, moved out unchanged: copies of Material's private end-icon delegates (clear text, password toggle) and of library dialog, activity and settings-launcher members that exist under no name here.
internal fun ClickDispatcher.libraryKind(view: View) {
        when (tag) {
            0 -> (target as InputFieldController).run {
                val input = editText
                // A missing edit text makes the click do nothing, so refresh only runs after the
                // text was actually cleared.
                if (input != null) {
                    input.text?.clear()
                    refresh()
                }
            }
            1 -> (target as DialogController).dismiss()
            2 -> (target as ScreenController).goBack()
            3 -> {
                (target as ActivityController).finishActivity()
                // finishActivity() does not return normally
                throw NullPointerException()
            }
            4 -> (target as PasswordFieldController).run {
                // The field is read once into current for the null check; later steps read
                // textView again with !!, which relies on it staying set during the click.
                val current = textView
                if (current != null) {
                    // The cursor position is read before the transformation changes, because
                    // swapping the method resets the selection.
                    val selectionEndPos = current.getSelectionEnd()
                    // This is computed before any change, so it reflects whether the text was
                    // hidden at the moment of the click.
                    val passwordTransformationMethod = textView?.transformationMethod is PasswordTransformationMethod
                    // A hidden password is shown in plain text; any other state, including no
                    // transformation, is masked.
                    if (textView != null && passwordTransformationMethod) {
                        textView!!.transformationMethod = null
                    } else {
                        textView!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // A negative selection end means there is no selection to restore.
                    if (selectionEndPos >= 0) {
                        // With the cursor after the fourth character, selectionEndPos is 4, and
                        // the cursor returns there after the swap.
                        textView!!.setSelection(selectionEndPos)
                    }
                    refresh()
                }
            }
            // The launcher's host must be a HostContext, or the cast fails.
            8 -> (target as AppSettingsLauncher).let { launcher ->
                val context: Context = launcher.host as HostContext
                // The data URI takes the form package:<packageName>, which
                // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick the app whose page opens.
                context.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", context.packageName, null)
                        // NEW_TASK is needed because the context may not be an activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
            else -> (target as CancelableDialog).cancel()
        }
}
