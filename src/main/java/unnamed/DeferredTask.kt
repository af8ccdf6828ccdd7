/*
 * Runs one of two jobs, picked by which constructor set kind. Kind 0 holds two fragment records
 * and a direction flag. Kind 1 holds a context, a flag and a CompletionSource. The kind-1 job
 * checks the caller and marks proxy notifications as initialized in preferences. It then turns the
 * notification delegate on, or clears it, depending on the flag.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.util.Log

class DeferredTask : Runnable {
    val kind: Int
    val flag: Boolean
    val first: Any?
    val second: Any?

    constructor(inRecord: androidx.fragment.app.B, outRecord: androidx.fragment.app.B, reverse: Boolean, sharedElements: SharedElementMap) {
        kind = 0
        this.first = inRecord
        this.second = outRecord
        this.flag = reverse
    }

    /**
     * When flag is true, run enables the delegate; when it is false, run may clear it.
     */
    constructor(context: Context, reverse: Boolean, task: CompletionSource) {
        kind = 1
        this.first = context
        this.flag = reverse
        this.second = task
    }

    override fun run() {
        val reverse = flag
        val param = second
        val context = first
        when (kind) {
            0 -> {
                val inRecord = context as androidx.fragment.app.B
                val outRecord = param as androidx.fragment.app.B
                val transitionImpl = TransitionHelper.platformImpl
                val inFragment = inRecord.c
                val outFragment = outRecord.c
                if (reverse) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
            else -> {
                val appContext = context as Context
                val task = param as CompletionSource
                try {
                    // A caller uid other than the app's own stops the job after logging, and
                    // preferences and the delegate stay unchanged.
                    if (Binder.getCallingUid() != appContext.applicationInfo.uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + appContext.packageName)
                        return
                    }
                    // The preference is written before the delegate changes, so it stays set even
                    // if the later call throws.
                    PreferencesProvider.getPreferences(appContext).edit().putBoolean("proxy_notification_initialized", true).apply()
                    val notificationManager = appContext.getSystemService(NotificationManager::class.java)
                    if (reverse) {
                        NotificationDelegateHelper.enableDelegate(notificationManager)
                    } else if ("com.google.android.gms" == notificationManager.notificationDelegate) {
                        NotificationDelegateHelper.clearDelegate(notificationManager)
                    }
                } finally {
                    // In finally, so the task completes with null on every path: success, the
                    // early return or an exception.
                    task.setResult(null)
                }
            }
        }
    }
}
