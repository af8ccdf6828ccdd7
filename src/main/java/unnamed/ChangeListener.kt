/*
 * Reacts to one kind of signal from the registration screen, chosen by mode, by restyling
 * RegisterFragment's inputs or showing a dialog. Every branch casts value to Unit? and acts only
 * when it is non-null, so a null value does nothing and a value of another type throws
 * ClassCastException. Error modes apply the error drawable and error color to an input, and their
 * partner modes restore the selector drawable and dark shade color. Drawables and colors are
 * applied only while the fragment has a context. Every mode outside 0 to 14, negatives included,
 * falls to the else branch.
 */
package unnamed

import androidx.core.content.res.ResourcesCompat
import com.ioniq.R

class ChangeListener(@JvmField val fragment: RegisterFragment, @JvmField val mode: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        val b = fragment
        when (mode) {
            // Unlike the email, password and last name modes, modes 0 and 1 leave the first name
            // helper text as it is and change only the drawable and color.
            0 -> {
                (value as Unit?)?.let {
                    with(b.requireBinding()) {
                        b.context?.let { context ->
                            firstNameInput.setBackgroundResource(R.drawable.input_layout_error)
                            firstNameLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(context.resources, R.color.error, context.theme)
                            )
                        }
                    }
                }
            }

            1 -> {
                (value as Unit?)?.let {
                    with(b.requireBinding()) {
                        b.context?.let { context ->
                            firstNameInput.setBackgroundResource(R.drawable.input_layout_selector)
                            firstNameLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(context.resources, R.color.dark_shade, context.theme)
                            )
                        }
                    }
                }
            }

            // Modes 2 to 6 each show one dialog with a fixed title, a fixed message and the
            // positive button text; modes 5 and 6 share a title and differ only in the message.
            2 -> (value as Unit?)?.let {
                b.showDialog(
                    title = b.getString(R.string.alert_terms_not_checked_title),
                    message = b.getString(R.string.alert_terms_not_checked_subtitle),
                    buttonText = b.getString(R.string.alert_positive)
                )
            }

            3 -> (value as Unit?)?.let {
                b.showDialog(
                    title = b.getString(R.string.general_network_error_title),
                    message = b.getString(R.string.general_network_error_subtitle),
                    buttonText = b.getString(R.string.alert_positive)
                )
            }

            4 -> (value as Unit?)?.let {
                b.showDialog(
                    title = b.getString(R.string.location_error_no_internet_title),
                    message = b.getString(R.string.location_error_no_internet_subtitle),
                    buttonText = b.getString(R.string.alert_positive)
                )
            }

            5 -> (value as Unit?)?.let {
                b.showDialog(
                    title = b.getString(R.string.user_exists_error_title),
                    message = b.getString(R.string.user_exists_error_subtitle),
                    buttonText = b.getString(R.string.alert_positive)
                )
            }

            6 -> (value as Unit?)?.let {
                b.showDialog(
                    title = b.getString(R.string.user_exists_error_title),
                    message = b.getString(R.string.user_already_registered_with_social_network),
                    buttonText = b.getString(R.string.alert_positive)
                )
            }

            7 -> (value as Unit?)?.let {
                // Logs the user_registered event with type email each time this mode fires, before
                // the dialog is shown.
                Analytics.logEvent(AppContextProvider.getInstance().getTracker(), "user_registered", "type", "email")
                // Arguments here are passed by position: the lambda calls popBackStackInstantly,
                // and the last argument is false.
                b.showDialog(
                    b.getString(R.string.register_activation_dialog_title),
                    b.getString(R.string.register_activation_dialog_message),
                    b.getString(R.string.alert_positive),
                    {
                        b.popBackStackInstantly()
                    },
                    false
                )
            }

            // Modes 8 and 9 show and hide the progress view and need no context.
            8 -> (value as Unit?)?.let { b.requireBinding().progress.show() }
            9 -> (value as Unit?)?.let { b.requireBinding().progress.hide() }
            10 -> (value as Unit?)?.let {
                with(b.requireBinding()) {
                    // The helper text is set even without a context; only the drawable and color
                    // need one.
                    emailLayout.helperText = b.getString(R.string.email_invalid_error)
                    b.context?.let { context ->
                        emailInput.setBackgroundResource(R.drawable.input_layout_error)
                        emailLayout.setHelperTextColor(
                            ResourcesCompat.getColorStateList(context.resources, R.color.error, context.theme)
                        )
                    }
                }
            }
            11 -> (value as Unit?)?.let {
                with(b.requireBinding()) {
                    // Reset modes put a single space in the helper text rather than null.
                    emailLayout.helperText = " "
                    b.context?.let { context ->
                        emailInput.setBackgroundResource(R.drawable.input_layout_selector)
                        emailLayout.setHelperTextColor(
                            ResourcesCompat.getColorStateList(context.resources, R.color.dark_shade, context.theme)
                        )
                    }
                }
            }
            // Mode 12 does for the password field what mode 10 does for email, using the minimum
            // length message; mode 13 mirrors mode 11.
            12 -> (value as Unit?)?.let {
                with(b.requireBinding()) {
                    passwordLayout.helperText = b.getString(R.string.password_min_length_error)
                    b.context?.let { context ->
                        passwordInput.setBackgroundResource(R.drawable.input_layout_error)
                        passwordLayout.setHelperTextColor(
                            ResourcesCompat.getColorStateList(context.resources, R.color.error, context.theme)
                        )
                    }
                }
            }
            13 -> (value as Unit?)?.let {
                with(b.requireBinding()) {
                    passwordLayout.helperText = " "
                    b.context?.let { context ->
                        passwordInput.setBackgroundResource(R.drawable.input_layout_selector)
                        passwordLayout.setHelperTextColor(
                            ResourcesCompat.getColorStateList(context.resources, R.color.dark_shade, context.theme)
                        )
                    }
                }
            }
            // Mode 14 marks the last name as a required field; the else branch undoes this with
            // single-space helper text and the default styling.
            14 -> (value as Unit?)?.let {
                with(b.requireBinding()) {
                    lastNameLayout.helperText = b.getString(R.string.required_field_error)
                    b.context?.let { context ->
                        lastNameInput.setBackgroundResource(R.drawable.input_layout_error)
                        lastNameLayout.setHelperTextColor(
                            ResourcesCompat.getColorStateList(context.resources, R.color.error, context.theme)
                        )
                    }
                }
            }
            else -> (value as Unit?)?.let {
                with(b.requireBinding()) {
                    lastNameLayout.helperText = " "
                    b.context?.let { context ->
                        lastNameInput.setBackgroundResource(R.drawable.input_layout_selector)
                        lastNameLayout.setHelperTextColor(
                            ResourcesCompat.getColorStateList(context.resources, R.color.dark_shade, context.theme)
                        )
                    }
                }
            }
        }
    }
}
