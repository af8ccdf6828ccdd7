/*
 * Each row pairs a title string with an icon drawable, and declaration order is the display order.
 * addChangePassword reinserts its row at CHANGE_PASSWORD's index here, so moving that constant
 * here also moves where the row comes back.
 */
package unnamed

import com.ioniq.R

/** The rows of the settings screen (SettingsAdapter), in the order they are listed. */
enum class SettingsItem(val title: Int, val icon: Int) {
    EDIT_PROFILE(R.string.settings_edit_profile, R.drawable.icn_info_small),
    CHANGE_PASSWORD(R.string.settings_change_password, R.drawable.icn_info_small),
    NOTIFICATIONS(R.string.settings_notifications, R.drawable.icn_bell_active),
    UNITS(R.string.settings_unit, R.drawable.icn_info_small),
    FAQ(R.string.settings_faq, R.drawable.icn_info_small),
    LICENCES(R.string.settings_licences, R.drawable.icn_info_small),
    LOG_OUT(R.string.settings_log_out, R.drawable.icn_close),
    DELETE_ACCOUNT(R.string.settings_delete_account, R.drawable.icn_close)
}
