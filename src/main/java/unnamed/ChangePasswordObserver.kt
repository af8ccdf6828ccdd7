/*
 * Turns change notifications into UI reactions on a ChangePasswordFragment; the branch fixed at
 * construction selects which reaction runs. Every branch ignores null values, so only non-null
 * emissions act. The reactions are: a success toast that then finishes the activity, showing or
 * hiding progress, error dialogs with different messages, and switching the old-password and
 * confirm-password fields between error and normal styling. The styling branches stop early when
 * the fragment has no context.
 */
package unnamed

import android.widget.Toast
import androidx.core.content.res.ResourcesCompat

import com.ioniq.R

class ChangePasswordObserver(
    private val owner: ChangePasswordFragment,
    private val branch: Int
) : ValueObserver {
    override fun onChanged(value: Any?) {
        when (branch) {
            0 -> {
                // Shows a short success toast first, then closes the host activity if there is
                // one.
                if (value != null) {
                    Toast.makeText(
                        owner.activity,
                        owner.getString(R.string.change_successful),
                        Toast.LENGTH_SHORT
                    ).show()
                    owner.activity?.finish()
                }
            }

            1 -> {
                if (value != null) {
                    // Branches 1, 4 and 9 and the fallback all open the same three-string dialog;
                    // only the title and message resources differ.
                    owner.showDialog(
                        owner.getString(R.string.general_network_error_title),
                        owner.getString(R.string.forgot_password_admin_error_message),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }

            2 -> {
                if (value != null) {
                    // Branches 2 and 3 form a pair: one emission shows the progress indicator and
                    // the other hides it.
                    owner.binding.progress.show()
                }
            }

            3 -> {
                if (value != null) {
                    owner.binding.progress.hide()
                }
            }

            4 -> {
                if (value != null) {
                    // Same dialog shape as branch 1, but with the old-password error text.
                    owner.showDialog(
                        owner.getString(R.string.general_network_error_title),
                        owner.getString(R.string.error_old_password),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }

            5 -> {
                if (value != null) {
                    val binding = owner.binding
                    // Returning here when there is no context leaves the field untouched, so its
                    // helper text, background and color never change separately.
                    val context = owner.context ?: return
                    binding.oldPasswordLayout.helperText =
                        owner.getString(R.string.old_password_required_field)
                    // Error styling sets the required-field hint, the error background and the
                    // error color together.
                    binding.oldPasswordNewLine.setBackgroundResource(R.drawable.input_layout_error)
                    binding.oldPasswordLayout.setHelperTextColor(
                        ResourcesCompat.getColorStateList(
                            context.resources,
                            R.color.error,
                            context.theme
                        )
                    )
                }
            }

            6 -> {
                if (value != null) {
                    val binding = owner.binding
                    val context = owner.context ?: return
                    // Branch 6 undoes branch 5: it empties the helper text and restores the
                    // selector background and the dark_shade color.
                    binding.oldPasswordLayout.helperText = ""
                    binding.oldPasswordNewLine.setBackgroundResource(R.drawable.input_layout_selector)
                    binding.oldPasswordLayout.setHelperTextColor(
                        ResourcesCompat.getColorStateList(
                            context.resources,
                            R.color.dark_shade,
                            context.theme
                        )
                    )
                }
            }

            7 -> {
                if (value != null) {
                    val binding = owner.binding
                    val context = owner.context ?: return
                    // Unlike branch 5, this branch changes only the underline and the helper text
                    // color; the confirm field's helper text is left as it is.
                    binding.confirmNewPasswordUnderline.setBackgroundResource(R.drawable.input_layout_error)
                    binding.confirmNewPasswordLayout.setHelperTextColor(
                        ResourcesCompat.getColorStateList(
                            context.resources,
                            R.color.error,
                            context.theme
                        )
                    )
                }
            }

            8 -> {
                if (value != null) {
                    val binding = owner.binding
                    val context = owner.context ?: return
                    // Restores the confirm-field underline and color that branch 7 switched to
                    // error styling.
                    binding.confirmNewPasswordUnderline.setBackgroundResource(R.drawable.input_layout_selector)
                    binding.confirmNewPasswordLayout.setHelperTextColor(
                        ResourcesCompat.getColorStateList(
                            context.resources,
                            R.color.dark_shade,
                            context.theme
                        )
                    )
                }
            }

            9 -> {
                if (value != null) {
                    owner.showDialog(
                        owner.getString(R.string.general_network_error_title),
                        owner.getString(R.string.general_network_error_subtitle),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }

            else -> {
                // Any branch value outside 0 through 9, such as 10 or -1, lands here and shows the
                // no-internet dialog.
                if (value != null) {
                    owner.showDialog(
                        owner.getString(R.string.location_error_no_internet_title),
                        owner.getString(R.string.location_error_no_internet_subtitle),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
        }
    }

}
