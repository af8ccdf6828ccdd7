/*
 * Checks that NotificationActivity acts only as a relay. It takes the intent a firmware-update
 * notification tap delivers, starts the app's launcher activity with the same DFU extras, and
 * finishes itself. Robolectric records the started intent instead of launching it, so the test
 * compares that intent's component and extras with what was sent in.
 */
package com.elvera.ioniq.ui.activities

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppKoinTest

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest : AppKoinTest() {
    @Test
    fun tappingTheFirmwareNotificationOpensTheAppWithTheNotificationExtras() {
        val app = RuntimeEnvironment.getApplication()
        // As DfuBaseService builds the notification's intent for its notification target
        val tap = Intent(app, NotificationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", "C4:7C:8D:6A:11:02")
            .putExtra("no.nordicsemi.android.dfu.extra.EXTRA_PROGRESS", 42)
        // setup() runs create, start and resume, so any forwarding done in those callbacks has
        // happened before the assertions.
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, tap).setup().get()

        // Returns the first intent the activity asked to start and removes it from the shadow's
        // record.
        val started = shadowOf(activity).nextStartedActivity
        // The launch intent of the app's own package names the launcher activity, so the expected
        // target is never written out by hand.
        assertEquals(
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component,
            started.component
        )
        assertEquals("C4:7C:8D:6A:11:02", started.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"))
        assertEquals(42, started.getIntExtra("no.nordicsemi.android.dfu.extra.EXTRA_PROGRESS", 0))
        // The activity must finish after forwarding, so the user does not come back to it.
        assertTrue(activity.isFinishing)
    }
}
