// Stand-in for Firebase Remote Config, which no registry here serves: defaults come from the map
// that the app reads from its XML, and the values a run "fetches" are the ones set with setFetchedValues (by a test;
// none by default); fetchAndActivate makes them active.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val active = HashMap<String, String>()
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * Ignores the minimum fetch interval and contacts no server, while Firebase throttles fetches
     * to that interval.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val changed = fetched != active
        active.clear()
        active.putAll(fetched)
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        private val instance = FirebaseRemoteConfig()
        private val fetched = HashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /** The values that the next fetch brings, as the console would have set them. */
        @JvmStatic
        fun setFetchedValues(values: Map<String, String>) {
            fetched.clear()
            fetched.putAll(values)
        }
    }
}
