/*
 * Sends events to Firebase Analytics: plain events by name, events with one string parameter, and
 * firmware-update decisions. The first two take a FirebaseAnalytics instance from the caller,
 * while the firmware helper gets one from a context.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs named analytics events on Firebase Analytics.
 */
object Analytics {
    @JvmStatic
    fun logEvent(analytics: FirebaseAnalytics, event: String) {
        // A null bundle logs the event with no parameters.
        analytics.logEvent(event, null)
    }

    /** Events of the firmware update screens. */
    object FirmwareUpdate {
        /** Logs what the user chose ([decision]) on the screen that [reason] brought them to. */
        @JvmStatic
        fun logEntryReasonDecision(context: Context, reason: FirmwareEntryReason, decision: FirmwareEntryReasonDecision) {
            val params = Bundle()
            // Both parameters carry enum constant names in lower case, so renaming a constant
            // changes the logged value.
            params.putString("entry_reason", reason.name.lowercase())
            params.putString("decision", decision.name.lowercase())
            FirebaseAnalytics.getInstance(context).logEvent("firmware_update_entry_reason_decision", params)
        }
    }

    /** An event with one text parameter, e.g. "user_registered" with "type" "email". */
    @JvmStatic
    fun logEvent(analytics: FirebaseAnalytics, event: String, key: String, value: String) {
        analytics.logEvent(event, Bundle().apply { putString(key, value) })
    }
}
