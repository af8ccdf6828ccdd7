/*
 * Action that marks the session manager fresh and writes its user, serialised with a new Gson, to
 * shared preferences with apply. run ignores kind and casts target, so it throws unless target is
 * a UserSessionManager.
 */
package unnamed

import com.google.gson.Gson
import io.reactivex.functions.Action

/**
 * Work that UserSessionManager runs off the main thread; kind 8 saves the session's user as JSON
 * under "user_data", where the splash screen reads it back at the next start.
 */
class SessionTask(val target: Any, val kind: Int) : Action {
    override fun run() {
        val s = target as UserSessionManager
        s.isFresh = true
        val json = Gson().toJson(s.user)
        (s.sharedPrefs as PreferencesHolder).sharedPreferences.edit().putString("user_data", json).apply()
    }
}
