// Stand-in for Firebase Crashlytics, which no registry here serves: recordException keeps the
// non-fatal errors reported in a run (recorded) and logs them.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    val recorded = ArrayList<Throwable>()

    fun recordException(throwable: Throwable) {
        recorded.add(throwable)
        Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
