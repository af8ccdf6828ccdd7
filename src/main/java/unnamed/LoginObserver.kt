/*
 * Reacts to values observed by a login fragment, with one instance per observed stream and the
 * reaction chosen by the branch number given at construction. Every branch acts only on a non-null
 * value, and all but one ignore what the value holds. Reactions are field styling on the
 * fragment's binding, error dialogs, a progress view, adding a terms and privacy fragment, and
 * starting other activities. Where the view model's email is needed, it is read at the moment of
 * use.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.widget.doAfterTextChanged
import androidx.core.content.res.ResourcesCompat
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Holds the fragment it updates and a fixed branch selector. The fragment's binding, view model
 * and child fragment manager must be usable whenever a value arrives.
 */
class LoginObserver(
    @JvmField val owner: LoginFragment,
    @JvmField val branch: Int
): ValueObserver {
    /**
     * Dispatches on branch each time a value arrives, and a null value does nothing in any branch.
     */
    override fun onChanged(value: Any?) {
        when (branch) {
            // Resets the password field to neutral. The helper text is cleared at once, but the
            // background and dark_shade color are applied only while the fragment has a context,
            // so a detached fragment keeps its old styling.
            0 -> {
                value?.let {
                    owner.binding.apply {
                        passwordLayout.helperText = ""
                        owner.context?.run {
                            passwordInput.setBackgroundResource(R.drawable.input_layout_selector)
                            passwordLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(
                                    resources,
                                    R.color.dark_shade,
                                    theme
                                )
                            )
                        }
                    }
                }
            }
            // Branches 1, 2, 3, 5, 6 and 7 each show a one-button dialog built from string
            // resources. Here it is the generic network error.
            1 -> {
                value?.let {
                    owner.showDialog(
                        owner.getString(R.string.general_network_error_title),
                        owner.getString(R.string.general_network_error_subtitle),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
            2 -> {
                value?.let {
                    owner.showDialog(
                        owner.getString(R.string.location_error_no_internet_title),
                        owner.getString(R.string.location_error_no_internet_subtitle),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
            3 -> {
                value?.let {
                    owner.showDialog(
                        owner.getString(R.string.wrong_user_data_error_title),
                        owner.getString(R.string.wrong_user_data_error),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
            // Unlike the other dialogs, this one has two buttons. The first callback does nothing,
            // and the second asks the view model to resend activation to its email, read when the
            // callback runs rather than when the dialog opens.
            4 -> {
                value?.let {
                    owner.showDialogFragment(
                        owner.getString(R.string.login_user_not_activated),
                        owner.getString(R.string.register_activation_dialog_message),
                        owner.getString(R.string.alert_positive),
                        owner.getString(R.string.register_reactivation_button),
                        { },
                        { owner.viewModel.resendActivation(owner.viewModel.email) }
                    )
                }
            }
            5 -> {
                value?.let {
                    owner.showDialog(
                        owner.getString(R.string.register_activation_dialog_title),
                        owner.getString(R.string.register_activation_dialog_message),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
            // Pairs the general network error title with the wrong-email message instead of a
            // title of its own.
            6 -> {
                value?.let {
                    owner.showDialog(
                        owner.getString(R.string.general_network_error_title),
                        owner.getString(R.string.wrong_email_error),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
            7 -> {
                value?.let {
                    owner.showDialog(
                        owner.getString(R.string.user_exists_error_title),
                        owner.getString(R.string.user_already_registered_with_social_network),
                        owner.getString(R.string.alert_positive)
                    )
                }
            }
            8 -> {
                value?.let {
                    // The value must be a Pair of two Booleans, passed in order as the second and
                    // third arguments of newInstance after the source name "login". Any other type
                    // fails here with a ClassCastException, and a Pair of other element types
                    // fails when first or second is passed on.
                    val termsPair = value as Pair<Boolean, Boolean>
                    // The container is made visible before the fragment is added to it, so the
                    // added fragment has a visible place to appear.
                    ViewUtils.setVisible(owner.binding.loginFragmentContainer)
                    val termsPrivacyFragment =
                        TermsPrivacyFragment.newInstance(
                            "login",
                            termsPair.first,
                            termsPair.second
                        )
                    owner.childFragmentManager.beginTransaction().apply {
                        add(
                            R.id.loginFragmentContainer,
                            termsPrivacyFragment,
                            termsPrivacyFragment.getTag()
                        )
                        // On the fragment's back stack, so that accepting or leaving (StateObserver
                        // kinds 3 and 1) takes it off the login screen again.
                        addToBackStack(null)
                        setCustomAnimations(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out,
                            android.R.anim.fade_in,
                            0
                        )
                    }.commit()
                }
            }
            9 -> {
                value?.let {
                    owner.activity?.let { activity ->
                        val options = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                        // Copies the current activity's intent extras into MainActivity. NEW_TASK
                        // with CLEAR_TASK empties the task first, so Back cannot return to login,
                        // and the whole step is skipped when the fragment has no activity.
                        val intent = Intent(activity, MainActivity::class.java).putExtras(activity.intent)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        owner.startActivity(intent, options)
                        activity.finish()
                    }
                }
            }
            // Opens the profile container at the notification permission screen with the current
            // email. No flags are set and this activity is not finished, unlike branches 9 and 11,
            // so it stays beneath.
            10 -> {
                value?.let {
                    owner.activity?.let {
                        val options = ActivityOptions.makeCustomAnimation(it, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                        owner.startActivity(
                            ProfileContainerIntents.getStartIntent(
                                it,
                                "notification_permission_screen",
                                owner.viewModel.email
                            ),
                            options
                        )
                    }
                }
            }
            // Starts the questionnaire in a cleared task like branch 9, but without copying the
            // current intent's extras.
            11 -> {
                value?.let {
                    owner.activity?.let {
                        val options = ActivityOptions.makeCustomAnimation(it, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                        val intent = Intent(it, QuestionnaireActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        owner.startActivity(intent, options)
                        it.finish()
                    }
                }
            }
            // The same launch as branch 10, aimed at the forgot password screen.
            12 -> {
                value?.let {
                    owner.activity?.let {
                        val options = ActivityOptions.makeCustomAnimation(it, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                        owner.startActivity(
                            ProfileContainerIntents.getStartIntent(
                                it,
                                "forgot_password_screen",
                                owner.viewModel.email
                            ),
                            options
                        )
                    }
                }
            }
            // Branches 13 and 14 only show and hide the progress view. The value's content, such
            // as true or false, plays no part, so any non-null value triggers them.
            13 -> {
                value?.let {
                    ViewUtils.setVisible(owner.binding.progress)
                }
            }
            14 -> {
                value?.let {
                    ViewUtils.setGone(owner.binding.progress)
                }
            }
            // Marks the email invalid with an error message, background and color. The text is set
            // even without a context, but the styling only with one.
            15 -> {
                value?.let {
                    owner.binding.apply {
                        emailLayout.helperText = owner.getString(R.string.email_invalid_error)
                        owner.context?.run {
                            emailInput.setBackgroundResource(
                                R.drawable.input_layout_error
                            )
                            emailLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(
                                    resources,
                                    R.color.error,
                                    theme
                                )
                            )
                        }
                    }
                }
            }
            // Follows the same pattern for the password, using the length requirement label as the
            // error text.
            16 -> {
                value?.let {
                    owner.binding.apply {
                        passwordLayout.helperText =
                            owner.getString(R.string.password_length_label)
                        owner.context?.run {
                            passwordInput.setBackgroundResource(
                                R.drawable.input_layout_error
                            )
                            passwordLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(
                                    resources,
                                    R.color.error,
                                    theme
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                // Any other branch number, for example 17 or -1, clears the email error. The
                // helper text becomes a single space rather than branch 0's empty string, and
                // neutral styling returns when a context exists.
                value?.let {
                    owner.binding.apply {
                        emailLayout.helperText = " "
                        owner.context?.run {
                            emailInput.setBackgroundResource(R.drawable.input_layout_selector)
                            emailLayout.setHelperTextColor(
                                ResourcesCompat.getColorStateList(
                                    resources,
                                    R.color.dark_shade,
                                    theme
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
