/*
 * Sets up process-wide services once, when the application process starts. It publishes itself as
 * a static instance, gets the analytics handle and starts the Places client with a key from
 * resources. It then starts Koin with the app modules and observes the process lifecycle. Finally
 * it sends library logs to Timber and creates the notification channels.
 */
package com.elvera.ioniq

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.libraries.places.api.Places
import com.google.firebase.analytics.FirebaseAnalytics
import com.ioniq.R
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber
import unnamed.LifecycleCallbacks
import unnamed.LogLevelType
import unnamed.LogRegistry
import unnamed.NotificationHelper
import unnamed.appModules

class App : Application() {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private val lifecycleCallbacks = LifecycleCallbacks()
    private val notificationHelper: NotificationHelper by lazy { NotificationHelper(this) }

    override fun onCreate() {
        super.onCreate()
        // Set before the other setup steps, so later code can use App.instance; reading it before
        // onCreate runs throws UninitializedPropertyAccessException.
        instance = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        Places.initialize(this, getString(R.string.places_api_key))
        startKoin { androidContext(this@App); modules(appModules) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleCallbacks)
        LogRegistry.startForwardingLogsToContextLogs { logLevel: LogLevelType, msg: String, error: Throwable? ->
            when (logLevel) {
                LogLevelType.VERBOSE -> Timber.v(msg)
                LogLevelType.DEBUG -> Timber.d(msg)
                LogLevelType.INFO -> Timber.i(msg)
                LogLevelType.WARNING -> Timber.w(msg)
                // Only the error level passes the throwable on; every other level drops it.
                LogLevelType.ERROR -> Timber.e(error, msg)
            }
        }
        // The lazy helper is first built here, after Koin has started.
        notificationHelper.initNotificationChannels()
    }

    companion object {
        lateinit var instance: App
    }
}
