/*
 * Relays a notification tap: it shows its layout, relaunches the app through the package's launch
 * intent only when it is alone in its task, and always finishes at once.
 */
package com.elvera.ioniq.ui.activities

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R
import unnamed.HostActivityBase
import unnamed.NotificationBinding

/**
 * Opened by the firmware update progress notification (DfuService's notification target): when
 * the app is not running it starts the app as its launcher does, passing the notification's
 * extras; otherwise it only closes, which brings the running app back to the front.
 */
class NotificationActivity : HostActivityBase() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        NotificationBinding(layoutInflater.inflate(R.layout.activity_notification, null, false) as ConstraintLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // isTaskRoot is true when no other activity of the task sits below this one, that is, when
        // the notification opened a fresh task.
        if (isTaskRoot) {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            // With no launch intent the activity only closes.
            if (launchIntent != null) {
                // Copying the extras lets the launcher activity read what the notification
                // carried.
                intent.extras?.let { launchIntent.putExtras(it) }
                startActivity(launchIntent)
            }
        }
        finish()
    }
}
