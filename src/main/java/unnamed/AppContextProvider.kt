/*
 * Gives static access to the application context and its analytics tracker, both read from
 * App.instance on every call.
 */
package unnamed

import android.content.Context
import com.elvera.ioniq.App
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reaches the application (App.instance) from code that has no context of its own.
 */
object AppContextProvider {
    @JvmStatic
    fun getInstance(): AppContextProvider = this

    @JvmStatic
    fun appContext(): Context = App.instance

    /** The Firebase Analytics instance App creates. */
    fun getTracker(): FirebaseAnalytics = App.instance.firebaseAnalytics
}
