/*
 * A Nordic DFU service subclass whose progress notification opens NotificationActivity, with the
 * library's debug mode turned off.
 */
package com.elvera.ioniq.firmwareupdate

import android.app.Activity
import com.elvera.ioniq.ui.activities.NotificationActivity
import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {

    override fun getNotificationTarget(): Class<out Activity> {
        return NotificationActivity::class.java
    }

    override fun isDebug(): Boolean {
        return false
    }
}
