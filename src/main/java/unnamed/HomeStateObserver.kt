/*
 * Turns each observed home-screen value into changes on a fragment's view binding, with the type
 * fixed at construction selecting one branch of the when. Display branches copy texts from a
 * FormattedHomeData or a plain value and toggle views through ViewUtils. Branches 2 to 6 open
 * confirmation dialogs whose buttons are wired to HomeDialogAction kinds. They share the
 * fragment's showDialogs flag: each clears it before its dialog, and this observer never sets it
 * back to true.
 */
package unnamed

import android.app.NotificationManager
import android.widget.TextView
import com.elvera.ioniq.model.home.FormattedHomeData
import com.ioniq.R

class HomeStateObserver(
    val fragment: ScopeOwner,
    val type: Int
) : ValueObserver {
    /**
     * A null value does nothing in every branch; branches 10, 13, 14 and 15 also drop values of
     * the wrong type through safe casts, while the other branches cast directly and throw on an
     * unexpected type.
     */
    override fun onChanged(value: Any?) {
        val fragment = this.fragment
        when (this.type) {
            // Type 0 shows a string in naturalProtectionText and puts the till_reapply label under
            // it.
            0 -> {
                if (value != null) {
                    val text = value as String
                    val homeBinding = fragment.binding
                    homeBinding.naturalProtectionText.text = text
                    homeBinding.protectionText.text = fragment.getString(R.string.till_reapply)
                }
            }
            // Type 1 copies both protection texts from a FormattedHomeData.
            1 -> {
                if (value != null) {
                    val sunState = value as FormattedHomeData
                    val homeBinding = fragment.binding
                    homeBinding.naturalProtectionText.text = sunState.naturalProtectionText
                    homeBinding.protectionText.text = sunState.protectionText
                }
            }
            // Type 2 shows the reminder-on dialog; only the value's being non-null matters, not
            // its content.
            2 -> {
                if (value != null && fragment.showDialogs) {
                    // Clearing the flag first means a later dialog branch stays silent until
                    // showDialogs is true again.
                    fragment.showDialogs = false
                    val title = fragment.getString(R.string.reminder_on_dialog_title)
                    val message = fragment.getString(R.string.reminder_on_dialog_message)
                    val positiveBtn = fragment.getString(R.string.reminder_on_dialog_positive_btn)
                    val negativeBtn = fragment.getString(R.string.reminder_on_dialog_negative_btn)
                    BaseFragment.showConfirmDialog(
                        fragment, title, message, positiveBtn, negativeBtn,
                        HomeDialogAction(fragment, 0),
                        HomeDialogAction(fragment, 3)
                    )
                }
            }
            // Type 3 expects a Number, formats it with ReminderFormatter into the reminder date,
            // and picks the dialog by whether notifications are enabled.
            3 -> {
                if (value != null && fragment.showDialogs) {
                    fragment.showDialogs = false
                    val context = fragment.requireContext()
                    val date = value as Number
                    val reminderDate = ReminderFormatter.format(context, date)
                    val notificationManager = fragment.requireContext().getSystemService("notification") as NotificationManager
                    // With notifications off, the expanded message is used and action kinds 10 and
                    // 11 replace 8 and 9; title and button texts stay the same.
                    if (notificationManager.areNotificationsEnabled()) {
                        val title = fragment.getString(R.string.reminder_off_dialog_title)
                        // String.format puts reminderDate into the format specifier of the message
                        // resource.
                        val message = String.format(fragment.getString(R.string.reminder_off_dialog_message_android), reminderDate)
                        val positiveBtn = fragment.getString(R.string.reminder_off_dialog_positive_btn)
                        val negativeBtn = fragment.getString(R.string.reminder_off_dialog_negative_btn)
                        BaseFragment.showConfirmDialog(
                            fragment, title, message, positiveBtn, negativeBtn,
                            HomeDialogAction(fragment, 8),
                            HomeDialogAction(fragment, 9)
                        )
                    } else {
                        val title = fragment.getString(R.string.reminder_off_dialog_title)
                        val message = String.format(fragment.getString(R.string.reminder_off_dialog_message_android_expanded), reminderDate)
                        val positiveBtn = fragment.getString(R.string.reminder_off_dialog_positive_btn)
                        val negativeBtn = fragment.getString(R.string.reminder_off_dialog_negative_btn)
                        BaseFragment.showConfirmDialog(
                            fragment, title, message, positiveBtn, negativeBtn,
                            HomeDialogAction(fragment, 10),
                            HomeDialogAction(fragment, 11)
                        )
                    }
                }
            }
            // Types 4 and 5 both hide the natural SPF container and set reapplyRequested before
            // their dialog; they differ only in texts and in action kinds, 4 and 5 here against 1
            // and 2.
            4 -> {
                if (value != null && fragment.showDialogs) {
                    fragment.showDialogs = false
                    ViewUtils.hide(fragment.binding.naturalSPFContainer)
                    fragment.reapplyRequested = true
                    val title = fragment.getString(R.string.reminder_dialog_reapply_title)
                    val message = fragment.getString(R.string.reminder_dialog_reapply_message)
                    val positiveBtn = fragment.getString(R.string.reminder_dialog_reapply_positive)
                    val negativeBtn = fragment.getString(R.string.reminder_dialog_reapply_negative)
                    BaseFragment.showConfirmDialog(
                        fragment, title, message, positiveBtn, negativeBtn,
                        HomeDialogAction(fragment, 4),
                        HomeDialogAction(fragment, 5)
                    )
                }
            }
            5 -> {
                if (value != null && fragment.showDialogs) {
                    fragment.showDialogs = false
                    ViewUtils.hide(fragment.binding.naturalSPFContainer)
                    fragment.reapplyRequested = true
                    val title = fragment.getString(R.string.reminder_notification_sunset_soon_dialog_title)
                    val message = fragment.getString(R.string.reminder_notification_sunset_soon_dialog_message)
                    val positiveBtn = fragment.getString(R.string.reminder_notification_sunset_soon_dialog_positive_btn)
                    val negativeBtn = fragment.getString(R.string.reminder_notification_sunset_soon_dialog_negative_btn)
                    BaseFragment.showConfirmDialog(
                        fragment, title, message, positiveBtn, negativeBtn,
                        HomeDialogAction(fragment, 1),
                        HomeDialogAction(fragment, 2)
                    )
                }
            }
            // Type 6 resets sunsetNotified for every non-null value, even when showDialogs is
            // false and no dialog opens.
            6 -> {
                if (value != null) {
                    fragment.homeViewModel.sunsetNotified = false
                    if (fragment.showDialogs) {
                        fragment.showDialogs = false
                        val title = fragment.getString(R.string.reminder_sunset_soon_dialog_title)
                        val message = fragment.getString(R.string.reminder_sunset_soon_dialog_message)
                        val positiveBtn = fragment.getString(R.string.reminder_sunset_soon_dialog_positive_btn)
                        val negativeBtn = fragment.getString(R.string.reminder_sunset_soon_dialog_negative_btn)
                        BaseFragment.showConfirmDialog(
                            fragment, title, message, positiveBtn, negativeBtn,
                            HomeDialogAction(fragment, 6),
                            HomeDialogAction(fragment, 7)
                        )
                    }
                }
            }
            // Type 7 expects a Boolean: true swaps the content container and scroll view for the
            // placeholder content view and fades in info, false does the reverse; either way the
            // protection view is hidden.
            7 -> {
                if (value != null) {
                    val showPlaceholder = value as Boolean
                    val homeBinding = fragment.binding
                    if (showPlaceholder) {
                        ViewUtils.hide(homeBinding.contentContainer)
                        ViewUtils.hide(homeBinding.scrollView)
                        ViewUtils.show(homeBinding.contentBinding.root)
                        ViewUtils.fadeIn(homeBinding.info)
                    } else {
                        ViewUtils.show(homeBinding.contentContainer)
                        ViewUtils.show(homeBinding.scrollView)
                        ViewUtils.hide(homeBinding.contentBinding.root)
                        ViewUtils.show(homeBinding.info)
                    }
                    ViewUtils.hide(homeBinding.protectionBinding.root)
                }
            }
            // Type 8 shows the safe-today text and empties the protection text.
            8 -> {
                if (value != null) {
                    val homeBinding = fragment.binding
                    homeBinding.naturalProtectionText.text = fragment.getString(R.string.home_safe_today)
                    homeBinding.protectionText.text = ""
                }
            }
            // Type 9 calls scheduleReminder with the fragment's context first, then shows a
            // single-button info dialog.
            9 -> {
                if (value != null) {
                    val context = fragment.requireContext()
                    fragment.scheduleReminder(context)
                    val title = fragment.getString(R.string.reminder_expired_title)
                    val message = fragment.getString(R.string.reminder_expired_message)
                    val actionText = fragment.getString(R.string.reminder_expired_button)
                    BaseFragment.showInfoDialog(fragment, title, message, actionText)
                }
            }
            // Type 10 shows a toast with the error's localized message only while
            // ConstraintFactory.isActivityActive accepts the fragment's activity; values that are
            // not Throwable are dropped.
            10 -> {
                val errorText = value as? Throwable
                if (errorText != null) {
                    if (ConstraintFactory.isActivityActive(fragment.activity)) {
                        ViewUtils.showToast(errorText.localizedMessage)
                    }
                }
            }
            // Types 11 and 12 show and hide the loading overlay; the value's content does not
            // matter.
            11 -> if (value != null) ViewUtils.show(fragment.binding.loadingBinding.root)
            12 -> if (value != null) ViewUtils.hide(fragment.binding.loadingBinding.root)
            // Type 13 fills city, SPF and mood, and hides the factor value and the natural SPF
            // container.
            13 -> {
                val sunState = value as? FormattedHomeData
                if (sunState != null) {
                    val homeBinding = fragment.binding
                    homeBinding.city.text = sunState.city
                    homeBinding.spfValue.text = sunState.spfText
                    homeBinding.moodValue.text = sunState.moodText
                    ViewUtils.hide(homeBinding.factorValueTextView)
                    ViewUtils.hide(homeBinding.naturalSPFContainer)
                }
            }
            // Type 14 switches to the protection view and hides the regular content; unlike 13 and
            // 15 it leaves the city text alone.
            14 -> {
                val sunState = value as? FormattedHomeData
                if (sunState != null) {
                    val homeBinding = fragment.binding
                    homeBinding.spfValue.text = sunState.spfText
                    homeBinding.moodValue.text = sunState.moodText
                    ViewUtils.fadeIn(homeBinding.localTimeTextView)
                    ViewUtils.hide(homeBinding.contentBinding.root)
                    ViewUtils.show(homeBinding.protectionBinding.root)
                    // The message depends on permissionMissing; if the protection view has no
                    // noLocationMessage child, findViewById returns null and the safe call skips
                    // it.
                    homeBinding.protectionBinding.root.findViewById<TextView>(R.id.noLocationMessage)?.setText(if (fragment.permissionMissing) R.string.no_location_permission_message else R.string.no_location_message)
                    ViewUtils.hide(homeBinding.contentContainer)
                    ViewUtils.hide(homeBinding.scrollView)
                    ViewUtils.fadeIn(homeBinding.info)
                }
            }
            // Type 15 is the full update: location, time, weather, UV state images, SPF factor and
            // the related texts.
            15 -> {
                val sunState = value as? FormattedHomeData
                if (sunState != null) {
                    val homeBinding = fragment.binding
                    homeBinding.city.text = sunState.city
                    // The time and reapply texts are resolved only while the fragment has a
                    // context; without one the field is set to null.
                    homeBinding.localTimeTextView.text = fragment.context?.let { sunState.currentTime.asString(it) }
                    val homeBinding2 = fragment.binding
                    homeBinding2.temperature.text = sunState.formattedTemperature
                    homeBinding2.uvIntensity.text = fragment.getString(sunState.uvIntensity.textRes)
                    val uvState = sunState.homeState
                    val homeBinding3 = fragment.binding
                    homeBinding3.homeStateImage.setImageResource(uvState.imageRes)
                    val bgImage = homeBinding3.backgroundImage
                    bgImage.setImageResource(uvState.backgroundRes)
                    // The background fades in through mAnimFadeIn each time this branch runs.
                    bgImage.startAnimation(fragment.mAnimFadeIn)
                    if (sunState.showNaturalContainer) {
                        ViewUtils.show(homeBinding.naturalSPFContainer)
                        // While a reminder is active, the protection texts keep whatever another
                        // branch last set.
                        if (!sunState.isReminderActive) {
                            homeBinding.naturalProtectionText.text = sunState.naturalProtectionText
                            homeBinding.protectionText.text = sunState.protectionText
                        }
                    } else {
                        ViewUtils.hide(homeBinding.naturalSPFContainer)
                    }
                    ViewUtils.show(homeBinding.factorValueTextView)
                    homeBinding.factorValueTextView.text = sunState.spfFactor
                    homeBinding.spfValue.text = sunState.spfText
                    homeBinding.reapplyValue.text = fragment.context?.let { sunState.reapplyText.asString(it) }
                    homeBinding.moodValue.text = sunState.moodText
                }
            }
            // Type 16 shows or hides the reminder toggle from a Boolean.
            16 -> {
                if (value != null) {
                    val isActive = value as Boolean
                    if (isActive) {
                        ViewUtils.show(fragment.binding.reminderToggle)
                    } else {
                        ViewUtils.hide(fragment.binding.reminderToggle)
                    }
                }
            }
            // Type 17 sets the active bell icon; any other type value falls to else and sets the
            // inactive one.
            17 -> {
                if (value != null) { fragment.binding.reminderToggle.setImageResource(R.drawable.icn_bell_active) }
            }
            else -> {
                 if (value != null) { fragment.binding.reminderToggle.setImageResource(R.drawable.icn_bell_inactive) }
            }
        }
    }
}
