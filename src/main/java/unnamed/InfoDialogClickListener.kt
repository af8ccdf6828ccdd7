/*
 * Shows one of three HTML descriptions from the header item's libsBuilder in an alert dialog. The
 * actionType fixed at construction picks the description. Each branch skips the dialog when its
 * description is null or empty, renders the text with HtmlCompat and makes links in the message
 * clickable. Any exception while building or showing the dialog is swallowed, so a failure leaves
 * neither a dialog nor an error.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.mikepenz.aboutlibraries.ui.item.HeaderItem

class InfoDialogClickListener(
    val this__infoController: HeaderItem,
    val context: Context,
    val actionType: Int
) : View.OnClickListener {
    /*
     * 0 - shows the first info text
     * 1 - shows the second info text
     * anything else - shows the third info text
     */
    override fun onClick(view: View?) {
        // The three branches are identical except for the description field they read, so a change
        // to one usually has to be repeated in all three.
        when (actionType) {
            0 -> {
                context.let { context ->
                    this__infoController.libsBuilder.let { settings ->
                        if (!TextUtils.isEmpty(settings.aboutAppSpecial1Description)) {
                            try {
                                // Flag 0 is HtmlCompat's legacy mode, which separates block
                                // elements with blank lines.
                                AlertDialog.Builder(context)
                                    .setMessage(HtmlCompat.fromHtml(settings.aboutAppSpecial1Description ?: "", 0))
                                    .create()
                                    .apply {
                                        show()
                                        // The message view is looked up after show() because the
                                        // dialog's content is set up when it is shown. If the view
                                        // is not found, the safe call leaves the text shown but
                                        // its links do not respond.
                                        findViewById<TextView>(android.R.id.message)?.movementMethod =
                                            LinkMovementMethod.getInstance()
                                    }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            // Same flow as case 0, reading aboutAppSpecial2Description.
            1 -> {
                context.let { context ->
                    this__infoController.libsBuilder.let { settings ->
                        if (!TextUtils.isEmpty(settings.aboutAppSpecial2Description)) {
                            try {
                                AlertDialog.Builder(context)
                                    .setMessage(HtmlCompat.fromHtml(settings.aboutAppSpecial2Description ?: "", 0))
                                    .create()
                                    .apply {
                                        show()
                                        findViewById<TextView>(android.R.id.message)?.movementMethod =
                                            LinkMovementMethod.getInstance()
                                    }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }

            else -> {
                // Every actionType other than 0 or 1, negative values included, lands here and
                // uses aboutAppSpecial3Description.
                context.let { context ->
                    this__infoController.libsBuilder.let { settings ->
                        if (!TextUtils.isEmpty(settings.aboutAppSpecial3Description)) {
                            try {
                                AlertDialog.Builder(context)
                                    .setMessage(HtmlCompat.fromHtml(settings.aboutAppSpecial3Description ?: "", 0))
                                    .create()
                                    .apply {
                                        show()
                                        findViewById<TextView>(android.R.id.message)?.movementMethod =
                                            LinkMovementMethod.getInstance()
                                    }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }
    }
}
