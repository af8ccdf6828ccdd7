/*
 * Reads one extra from the activity's intent on each call, chosen by kind. The key strings must
 * match those used when the intent was built.
 */
package unnamed

import android.app.Activity

/**
 * Reads an extra of the intent that opened the sprayer preferences, as PreferencesClickListener
 * puts them: kind 0 the sprayer data, kind 1 the firmware update on offer (may be null), any other
 * kind the current version.
 */
class PreferencesExtraSupplier(val activity: Activity, val kind: Int) : () -> Any? {
    /**
     * getSerializableExtra returns null for an absent key. A missing version extra yields 0f, the
     * default passed to getFloatExtra.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> activity.intent.getSerializableExtra("prefs sprayer data")
        1 -> activity.intent.getSerializableExtra("prefs update data")
        else -> activity.intent.getFloatExtra("prefs current version", 0f)
    }
}
