/*
 * Shows a switch that mirrors whether the app may post notifications. The state comes from
 * NotificationManager.areNotificationsEnabled and is read when the view is created and again on
 * every resume, so the switch picks up changes made in system settings. Taps go to
 * NotificationSwitchClickListener, and the toolbar's home item triggers back navigation.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Switch
import com.ioniq.R
import kotlin.jvm.internal.Ref

class NotificationsSettingsFragment : BaseFragment(R.layout.fragment_notifications_settings) {

    private val binding by viewBinding(NotificationsSettingsBinder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        binding.toolbar.toolbarTitle.text = getString(R.string.notification_permission_title)
        enableBackNavigation()
        setupToolbar(R.id.notificationsSettingsToolbar)
        configureActionBar(R.drawable.icn_arrow_left)

        // Sets the initial switch state before the first resume.
        refreshNotificationSwitch()
    }

    override fun onResume() {
        super.onResume()
        // Rereads the permission after returning, for example from system notification settings.
        refreshNotificationSwitch()
    }

    fun refreshNotificationSwitch() {
        val notificationSwitch: Switch = binding.notificationSwitch
        val notificationManager: NotificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationSwitch.isChecked = notificationManager.areNotificationsEnabled()
        // A fresh LongRef on each refresh starts a new debounce window, discarding the previous
        // listener's last click time.
        val lastClickTime = Ref.LongRef()
        notificationSwitch.setOnClickListener(NotificationSwitchClickListener(lastClickTime, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Back handling runs first, and super is still called afterwards for the same item.
        if (item.itemId == android.R.id.home) //go back
            handleBackPress()
        return super.onOptionsItemSelected(item)
    }
}
