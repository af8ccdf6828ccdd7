/*
 * Reacts to value changes on behalf of a ForgotPasswordFragment, with the constructor's
 * actionNumber fixing which reaction this instance performs. Each branch acts only when the new
 * value is non-null and never reads the value itself, so a null change is ignored. Numbers 1 and 2
 * show and hide the progress view, 3 and 4 switch the email field between its error and normal
 * look, and 0 and 5 to 8 open dialogs. Any other number opens the wrong-email dialog.
 */
package unnamed

import androidx.core.content.res.ResourcesCompat
import com.ioniq.R

/** Observer of [LoginFragment] events; [actionNumber] selects the reaction to a non-null event. */
class FormStateObserver(val host: ForgotPasswordFragment, val actionNumber: Int) :
        ValueObserver {

    /**
     * Presence of data is the only signal; for example, actionNumber 1 shows progress for any
     * non-null value and does nothing for null.
     */
    override fun onChanged(data: Any?) {
        when (actionNumber) {
            // Admin error dialog shown under the general network error title.
            0 -> {
                data?.let {
                    host.showDialog(
                            host.getString(R.string.general_network_error_title),
                            host.getString(R.string.forgot_password_admin_error_message),
                            host.getString(R.string.alert_positive)
                    )
                }
            }
            1 -> {
                data?.let {
                    host.binding.progress.show()
                }
            }
            2 -> {
                data?.let {
                    host.binding.progress.hide()
                }
            }
            3 -> {
                data?.let {
                    val binding = host.binding
                    // The helper text is set even without an attached context; only the background
                    // and helper colour wait for the context, which the colour lookup needs.
                    binding.emailLayout.setHelperText(host.getString(R.string.email_invalid_error))
                    val context = host.context
                    if (context != null) {
                        binding.emailInput.setBackgroundResource(R.drawable.input_layout_error)
                        binding.emailLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(context.resources, R.color.error, context.theme)
                        )
                    }
                }
            }
            // Undoes branch 3: the helper text goes back to a single space, and the selector
            // background and dark-shade colour return, the latter two again only with a context.
            4 -> {
                data?.let {
                    val binding = host.binding
                    binding.emailLayout.setHelperText(" ")
                    val context = host.context
                    if (context != null) {
                        binding.emailInput.setBackgroundResource(R.drawable.input_layout_selector)
                        binding.emailLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(context.resources, R.color.dark_shade, context.theme)
                        )
                    }
                }
            }
            5 -> {
                data?.let {
                    host.showDialog(
                            host.getString(R.string.general_network_error_title),
                            host.getString(R.string.general_network_error_subtitle),
                            host.getString(R.string.alert_positive)
                    )
                }
            }
            6 -> {
                data?.let {
                    host.showDialog(
                            host.getString(R.string.location_error_no_internet_title),
                            host.getString(R.string.location_error_no_internet_subtitle),
                            host.getString(R.string.alert_positive)
                    )
                }
            }
            7 -> {
                data?.let {
                    host.showDialog(
                            host.getString(R.string.user_exists_error_title),
                            host.getString(R.string.user_already_registered_with_social_network),
                            host.getString(R.string.alert_positive)
                    )
                }
            }
            // Only this dialog passes a positive action, an AlertPositiveAction built from the
            // host and 4.
            8 -> {
                data?.let {
                    host.showDialog(
                            host.getString(R.string.forgot_password_alert_title),
                            host.getString(R.string.forgot_password_alert_description),
                            host.getString(R.string.alert_positive),
                            AlertPositiveAction(host, 4)
                    )
                }
            }
            else -> {
                // Reached for every actionNumber outside 0 to 8, showing the wrong-email message
                // under the network error title.
                data?.let {
                    host.showDialog(
                            host.getString(R.string.general_network_error_title),
                            host.getString(R.string.wrong_email_error),
                            host.getString(R.string.alert_positive)
                    )
                }
            }
        }
    }
}
