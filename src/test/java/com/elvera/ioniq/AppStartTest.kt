/*
 * Checks what App's start leaves behind, with Robolectric creating App from the manifest before
 * the test runs. The checks are: the application class, Places initialized, Koin's global context
 * started, and exactly two notification channels. The channels are compared as a set of ids, so
 * their order does not matter.
 */
package com.elvera.ioniq

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.android.libraries.places.api.Places
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun appStartsWithItsServicesAndChannels() {
        val app: Context = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertTrue(Places.isInitialized())
        assertNotNull(GlobalContext.getOrNull())
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertEquals(
            setOf("reapply_reminder", "push_messages"),
            manager.notificationChannels.map { it.id }.toSet()
        )
    }
}
