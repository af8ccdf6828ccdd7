/*
 * When the switch is clicked, opens the system notification-settings screen for the fragment
 * context's package. A Ref.LongRef shared with the caller guards it against repeated clicks for
 * one second.
 */
package unnamed

import android.content.Intent
import android.provider.Settings
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * クリック時にアプリの通知設定画面を開く（1秒以内の連続クリックは無視する）
 */
class NotificationSwitchClickListener(
    val lastClickRef: Ref.LongRef,
    val fragment: NotificationsSettingsFragment,
) : View.OnClickListener {
    override fun onClick(
        switchNotifications: View,
    ) {
        // Example: with the last handled click at 5000 ms, a click at 5800 is dropped and one at
        // 6001 proceeds.
        if (System.currentTimeMillis() > lastClickRef.element + 1000L) {
            val context = fragment.requireContext()
            val intent = Intent(
                Settings.ACTION_APP_NOTIFICATION_SETTINGS,
            )
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)

            context.startActivity(intent)
            lastClickRef.element = System.currentTimeMillis()
        }
    }
}
