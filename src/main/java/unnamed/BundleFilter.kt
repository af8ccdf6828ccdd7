package unnamed

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Strips bundle parameters that are not in the allowed key set and marks
 * filtered bundles with `pm=1`.
 *
 * Every entry point is guarded by [CrashShieldHandler].
 */
object BundleFilter {

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var allowedKeys: HashSet<String>? = null

    val defaultAllowedKeys: HashSet<String> by lazy {
        hashSetOf(
            "currency",
            "exchange_rate"
        )
    }

    /**
     * Removes every key of [bundle] that is not allowed and adds `pm=1`,
     * when filtering is enabled and the allowed keys are loaded.
     */
    @JvmStatic
    fun filterBundle(bundle: Bundle?) {
        if (CrashShieldHandler.isObjectCrashing(BundleFilter::class.java)) return

        try {
            if (!enabled || bundle == null || bundle.isEmpty) return
            // A null allowed set means keys were never loaded, so the bundle is left untouched
            // rather than stripped of everything.
            val keys = allowedKeys ?: return

            val keysToRemove = mutableListOf<String>()
            // Keys are collected first and removed afterwards, because removing from the live key
            // set while iterating it could throw ConcurrentModificationException.
            val keySet = bundle.keySet()
            for (key in keySet) {
                if (key !in keys) {
                    keysToRemove.add(key)
                }
            }
            keysToRemove.forEach { bundle.remove(it) }

            // Added after the removal pass, so the marker survives even though "pm" is not in the
            // allowed set.
            bundle.putString("pm", "1")
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, BundleFilter::class.java)
        }
    }

    /**
     * Load allowed keys from app settings. If the settings list is empty or cannot be read,
     * falls back to [defaultAllowedKeys].
     */
    fun loadAllowedKeys() {
        if (CrashShieldHandler.isObjectCrashing(this)) return

        try {
            val settings = FetchedAppSettingsManager.queryAppSettings(
                FacebookSdk.getApplicationId(),
                false
            ) ?: return

            val jsonArray = settings.protectedModeStandardParamsSetting
            var serverKeys: HashSet<String>? = null
            if (!CrashShieldHandler.isObjectCrashing(this) && jsonArray != null) {
                try {
                    if (jsonArray.length() != 0) {
                        val set = HashSet<String>()
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            set.add(jsonArray.getString(i))
                        }
                        serverKeys = set
                    }
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, this)
                }
            }
            // Falls back to the defaults when the settings array is missing, empty or failed to
            // parse part way; a partly read array is discarded as a whole.
            if (serverKeys == null && !CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    serverKeys = defaultAllowedKeys
                } catch (t: Throwable) {
                    CrashShieldHandler.handleThrowable(t, this)
                }
            }

            // Assigned once at the end so filterBundle never sees a half-built set.
            allowedKeys = serverKeys
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }

    /**
     * Returns true when pm=1 is present in the given bundle.
     */
    fun hasPmFlag(bundle: Bundle?): Boolean {
        if (CrashShieldHandler.isObjectCrashing(this)) return false
        return try {
            // Only the String "1" matches; an Int 1 stored under "pm" returns false.
            bundle != null && bundle.containsKey("pm") && bundle.get("pm") == "1"
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            false
        }
    }
}
