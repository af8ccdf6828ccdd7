/*
 * On every new token the token is stored first and then posted with the device's time-zone id on
 * the IO scheduler. The subscription goes into the repository's disposables, so clearing them
 * cancels a registration still in flight.
 */
package unnamed

import com.elvera.ioniq.model.notifications.RegisterNotificationsBody
import com.google.firebase.messaging.FirebaseMessagingService
import org.koin.android.ext.android.inject
import java.util.TimeZone

/**
 * Receives the device's Firebase Cloud Messaging token and registers it with the server
 * (`notifications` POST). The token is kept as "device_id", which UserSessionManager.logout sends
 * back to delete it.
 */
class PushNotificationService : FirebaseMessagingService() {
    private val notifications: PreferencesRepository by inject()

    override fun onNewToken(token: String) {
        (notifications.sharedPrefs as PreferencesHolder).sharedPreferences.edit().putString("device_id", token).apply()
        val observer = LoggingObserver(3)
        // The token fills both the first and the second field of the body.
        notifications.api.service.registerNotifications(RegisterNotificationsBody(token, token, TimeZone.getDefault().id))
            .subscribeOn(notifications.schedulers.ioScheduler)
            .subscribe(observer)
        notifications.disposables.add(observer)
    }
}
