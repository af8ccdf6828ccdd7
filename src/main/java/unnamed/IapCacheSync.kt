/*
 * Starts a purchase query against the billing store for a given billing version, and later logs
 * and empties the cached in-app and subscription purchases. initialize looks up the version's
 * store under a lock on its cache or factory, creating one if none exists, then passes the query a
 * callback task chosen by a feature flag and a filter setting. clearCache reads purchases and
 * details from PurchaseCache or BillingManagerV5, logs each list through SettingsLogger, then
 * clears the lists. A shared-preferences key decides first-launch handling, which SettingsLogger
 * brackets with beginFirstLaunch and markLaunched. Both methods return early when CrashReporter
 * reports their class as tracked, and they send any throwable to it.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

object IapCacheSync {

    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * Synchronized on the object, so concurrent callers run one at a time; the flag checked first
     * is set in this method only when no store could be obtained, and later calls then return at
     * once.
     */
    @JvmStatic
    @Synchronized
    fun initialize(context: Context?, version: BillingVersion?) {
        if (CrashReporter.isTracked(IapCacheSync::class.java)) {
            return
        }
        try {
            if (initialized.get()) {
                return
            }
            // The store goes into a Ref so that the TaggedTask below is handed the holder itself.
            val storeRef = Ref.ObjectRef<Any?>()
            var store: Any? = null
            // A null or unrecognised version matches neither branch, leaves the ref empty and ends
            // in the early return below.
            if (version == BillingVersion.V2_V4) {
                // The lookup and the fallback creation share one lock, so any code locking the
                // same object sees the existing-instance check and the creation as a single step.
                synchronized(BillingManager.cache) {
                    if (!CrashReporter.isTracked(BillingManager::class.java)) {
                        try {
                            store = BillingManager.instance
                        } catch (e: Throwable) {
                            CrashReporter.reportError(e, BillingManager::class.java)
                        }
                    }
                    if (store == null) {
                        store = PurchaseCache.getOrCreate(context)
                    }
                }
                storeRef.element = store
            } else if (version == BillingVersion.V5_V7) {
                val factory = BillingManagerV5.factory
                synchronized(factory) {
                    if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                        try {
                            store = BillingManagerV5.instance
                        } catch (e: Throwable) {
                            CrashReporter.reportError(e, BillingManagerV5::class.java)
                        }
                    }
                    if (store == null) {
                        store = factory.create(context)
                    }
                }
                storeRef.element = store
            }

            if (storeRef.element == null) {
                initialized.set(true)
                return
            }
            // With the flag on, V2_V4 always gets TaggedTask, and V5_V7 gets it only when the
            // filter reads false (an error or a tracked class also counts as false); every other
            // path falls through to IapQueryTask.
            if (FeatureGate.isEnabled(FeatureFlag.AndroidIAPSubscriptionAutoLogging)) {
                val filterEnabled = if (!CrashReporter.isTracked(BundleFilter::class.java)) {
                    try {
                        BundleFilter.enabled
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BundleFilter::class.java)
                        false
                    }
                } else {
                    false
                }
                if (!filterEnabled || version == BillingVersion.V2_V4) {
                    (storeRef.element as PurchaseStore).queryPurchases(
                        ProductType.INAPP,
                        TaggedTask(storeRef, version, context, 8)
                    )
                    return
                }
            }
            (storeRef.element as PurchaseStore).queryPurchases(ProductType.INAPP, IapQueryTask(version, context, 0))

        } catch (e: Throwable) {
            CrashReporter.reportError(e, IapCacheSync::class.java)
        }
    }

    /**
     * str is passed unchanged to every logPurchases call. A first launch means the preferences
     * file lacks the launch key; if that lookup throws or the logger class is tracked, the run is
     * treated as not a first launch.
     */
    fun clearCache(version: BillingVersion?, str: String?) {
        if (CrashReporter.isTracked(this)) {
            return
        }
        try {
            var isFirstLaunch: Boolean = false
            if (!CrashReporter.isTracked(SettingsLogger::class.java)) {
                try {
                    isFirstLaunch = !ApplicationContextProvider2.getApplicationContext()
                        .getSharedPreferences("com.facebook.internal.iap.IAP_CACHE_GPBLV2V7", 0)
                        .contains("APP_HAS_BEEN_LAUNCHED_KEY")
                } catch (e: Throwable) {
                    CrashReporter.reportError(e, SettingsLogger::class.java)
                }
            }
            if (isFirstLaunch) {
                SettingsLogger.beginFirstLaunch()
            }
            // Any version other than V2_V4, null included, takes the BillingManagerV5 branch.
            if (version == BillingVersion.V2_V4) {
                SettingsLogger.logPurchases(
                    PurchaseCache.inAppPurchases(),
                    PurchaseCache.skuDetails(),
                    false,
                    str,
                    version,
                    isFirstLaunch
                )
                SettingsLogger.logPurchases(
                    PurchaseCache.subscriptionPurchases(),
                    PurchaseCache.skuDetails(),
                    true,
                    str,
                    version,
                    isFirstLaunch
                )
                PurchaseCache.inAppPurchases().clear()
                PurchaseCache.subscriptionPurchases().clear()
            } else {
                // Each read has its own guard, so one failing getter gives null for that value
                // alone; skuDetails is read once for each logPurchases call.
                val inAppPurchases = if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                    try {
                        BillingManagerV5.inAppPurchases
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManagerV5::class.java)
                        null
                    }
                } else {
                    null
                }
                val inAppDetails = if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                    try {
                        BillingManagerV5.skuDetails
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManagerV5::class.java)
                        null
                    }
                } else {
                    null
                }
                SettingsLogger.logPurchases(
                    inAppPurchases,
                    inAppDetails,
                    false,
                    str,
                    version,
                    isFirstLaunch
                )
                val subscriptionPurchases = if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                    try {
                        BillingManagerV5.subscriptionPurchases
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManagerV5::class.java)
                        null
                    }
                } else {
                    null
                }
                val subscriptionDetails = if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                    try {
                        BillingManagerV5.skuDetails
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManagerV5::class.java)
                        null
                    }
                } else {
                    null
                }
                SettingsLogger.logPurchases(
                    subscriptionPurchases,
                    subscriptionDetails,
                    true,
                    str,
                    version,
                    isFirstLaunch
                )
                val inAppToClear = if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                    try {
                        BillingManagerV5.inAppPurchases
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManagerV5::class.java)
                        null
                    }
                } else {
                    null
                }
                // A null list here makes !! throw; the outer catch reports it, and the remaining
                // clear and markLaunched are skipped.
                inAppToClear!!.clear()
                val subscriptionsToClear = if (!CrashReporter.isTracked(BillingManagerV5::class.java)) {
                    try {
                        BillingManagerV5.subscriptionPurchases
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManagerV5::class.java)
                        null
                    }
                } else {
                    null
                }
                subscriptionsToClear!!.clear()

            }
            // markLaunched runs only after logging and clearing have finished without throwing.
            if (isFirstLaunch) {
                SettingsLogger.markLaunched()
            }

        } catch (e2: Throwable) {
            CrashReporter.reportError(e2, this)
        }
    }

}
