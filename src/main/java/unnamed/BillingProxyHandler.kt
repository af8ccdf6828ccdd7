/*
 * Acts as the handler behind dynamic proxies in one of two modes, fixed by the constructor used
 * and stored in kind. In mode 0 it listens for purchase history responses. It turns each record
 * into JSON through reflection and files it by productId into the in-app or subscription cache, as
 * the ProductType in config selects. It then either hands the collected ids to the BillingManager
 * as a MultiTask or runs the Runnable payload directly. In mode 1 it dispatches service interface
 * calls, parsing and caching one MethodHandler per Method in the owner's methodCache.
 * CrashReporter.isCrashing checks skip work, and most failures are reported to CrashReporter
 * rather than rethrown.
 */
package unnamed

import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import org.json.JSONObject

/**
 * Proxy handler with two roles, chosen by [kind]:
 * 0 listens for purchase history responses, 1 dispatches calls of a service interface.
 */
class BillingProxyHandler : InvocationHandler {
    /**
     * 1 selects service dispatch and 0 selects purchase history handling; invoke treats every
     * value other than 0 as dispatch.
     */
    @JvmField val kind: Int
    @JvmField val owner: Any
    /**
     * Holds a DefaultMethodSupport in mode 1 and a ProductType in mode 0; the code casts it to the
     * matching type.
     */
    @JvmField val config: Any
    /**
     * In mode 1 this is an empty array used as the argument list when a call passes null args; in
     * mode 0 it is the Runnable run when no purchases were collected.
     */
    @JvmField val payload: Any

    constructor(owner: ServiceClient) {
        kind = 1
        this.owner = owner
        // Stores whatever DefaultMethodSupport.current holds when the handler is built.
        config = DefaultMethodSupport.current
        payload = arrayOf<Any>()
    }

    constructor(owner: BillingManager, config: ProductType, payload: Runnable) {
        kind = 0
        this.owner = owner
        this.config = config
        this.payload = payload
    }

    /**
     * Acts only on onPurchaseHistoryResponse calls whose second argument is a List; any other call
     * returns without effect.
     */
    fun handlePurchaseHistory(proxy: Any, method: Method, os: Array<out Any?>?) {
        if (CrashReporter.isCrashing(this)) return
        val purchases: ArrayList<String>
        val iterator: Iterator<*>
        try {
            if (method.name != "onPurchaseHistoryResponse") return

            // A missing second argument, or one that is not a List, ends handling without running
            // the payload.
            val r1 = os?.getOrNull(1) ?: return
            if (r1 !is List<*>) return

            purchases = ArrayList()
            iterator = r1.iterator()
        } catch (e: Throwable) {
            CrashReporter.reportError(e, this)
            return
        }

        val b = config as ProductType
        val d = owner as BillingManager

        try {
            while (iterator.hasNext()) {
                val item = iterator.next()
                try {
                    // Both reflective handles are read again for each item; each becomes null when
                    // BillingManager is crashing or the read throws.
                    val recordClass = if (CrashReporter.isCrashing(BillingManager::class.java)) null else try {
                        d.recordClass
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManager::class.java)
                        null
                    }
                    val recordJsonMethod = if (CrashReporter.isCrashing(BillingManager::class.java)) null else try {
                        d.recordJsonMethod
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, BillingManager::class.java)
                        null
                    }

                    // An item whose conversion does not yield a String is skipped, and the loop
                    // moves on.
                    val purchaseHistoryRecordWrapper =
                        ReflectionHelper.invokeMethod(recordClass, recordJsonMethod, item) as? String ?: continue

                    val json = JSONObject(purchaseHistoryRecordWrapper)
                    // Records without productId are neither collected nor cached.
                    if (!json.has("productId")) continue
                    val skuID = json.getString("productId")
                    purchases.add(skuID)

                    // Any type other than INAPP is filed as a subscription.
                    if (b == ProductType.INAPP) {
                        PurchaseCache.inAppPurchases().put(skuID, json)
                    } else {
                        PurchaseCache.subscriptionPurchases().put(skuID, json)
                    }
                } catch (e: Exception) {
                    // Records that cannot be read are skipped
                }
            }

            val c2 = payload as Runnable
            // For example, two readable records with ids a and b give purchases [a, b], which are
            // passed with the Runnable and type in a MultiTask to executeRequest. With no ids, the
            // Runnable runs at once instead.
            if (purchases.isNotEmpty()) {
                if (CrashReporter.isCrashing(BillingManager::class.java)) return
                try {
                    if (CrashReporter.isCrashing(d)) return
                    try {
                        d.executeRequest(MultiTask(d, c2, b, purchases, 1))
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, d)
                    }
                } catch (e: Throwable) {
                    CrashReporter.reportError(e, BillingManager::class.java)
                }
                // Returning here keeps c2 from also running directly once a request has been
                // submitted.
                return
            }
            c2.run()
        } catch (e: Throwable) {
            CrashReporter.reportError(e, this)
        }
    }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        when (kind) {
            0 -> {
                // Returns Unit when handling finished without throwing, and null when it was
                // skipped or failed.
                val b = CrashReporter.isCrashing(this)
                var unit: Unit? = null
                if (!b) {
                    try {
                        handlePurchaseHistory(proxy, method, args)
                        unit = Unit
                    } catch (e: Throwable) {
                        CrashReporter.reportError(e, this)
                    }
                }
                return unit
            }
            else -> {
                // Methods declared on Object, such as equals or toString, run on this handler
                // rather than on the proxy.
                val o = if (method.declaringClass == Any::class.java) {
                    method.invoke(this, *(args ?: emptyArray()))
                } else {
                    val a = args ?: payload as Array<out Any?>
                    val b = config as DefaultMethodSupport

                    // Default interface methods run their own body through a special method handle
                    // bound to the proxy. When a lookup constructor is available, the Lookup is
                    // built from it with RemoteService; otherwise the caller's lookup is used.
                    if (method.isDefault) {
                        val lookupConstructor = b.lookupConstructor
                        (if (lookupConstructor != null) {
                            lookupConstructor.newInstance(RemoteService::class.java, -1) as MethodHandles.Lookup
                        } else MethodHandles.lookup())
                            .unreflectSpecial(method, RemoteService::class.java)
                            .bindTo(proxy).invokeWithArguments(*a)
                    } else {
                        val d = owner as ServiceClient
                        // Double-checked caching: an unlocked read first, then a second read under
                        // the methodCache lock, so each Method is parsed once and stored for later
                        // calls.
                        val y = d.methodCache[method] as MethodHandler? ?: synchronized(d.methodCache) {
                            d.methodCache[method] as MethodHandler?
                                ?: MethodHandler.parse(d, method).also { d.methodCache[method] = it }
                        }
                        val c = y.responseConverter
                        // A new HttpCall is built on every invocation from the current arguments.
                        val call = HttpCall(y.requestFactory, a, y.callFactory, c)

                        // Kind 0 returns the adapted call as is. The other kinds treat the last
                        // argument as the caller's Continuation, enqueue the call and return what
                        // awaitResult gives.
                        when (y.adapterKind) {
                            0 -> y.callAdapter.adapt(call)
                            1 -> {
                                val b2 = y.callAdapter.adapt(call) as ApiCall
                                val m1 = a[a.size - 1] as Continuation<Any?>

                                try {
                                    val j10 = CancellableTask(1, m1.intercepted())
                                    // The cancellation hook ties the task to the call, so
                                    // cancelling the task cancels the request.
                                    j10.onCancellation(CancelOnErrorAction(b2, 0))

                                    b2.enqueue(ContinuationCallback(j10, 19))

                                    j10.awaitResult()
                                } catch (e: Exception) {
                                    // Exceptions from setting up or awaiting the call are passed
                                    // to the continuation through replyWithError.
                                    ChoreographerProvider.replyWithError(e, m1)
                                }
                            }
                            else -> {
                                val b3 = y.callAdapter.adapt(call) as ApiCall
                                val m2 = a[a.size - 1] as Continuation<Any?>

                                try {
                                    val j11 = CancellableTask(1, m2.intercepted())
                                    j11.onCancellation(CancelOnErrorAction(b3, 1))

                                    // Unlike kind 1, this branch enqueues with a BodyCallback
                                    // instead of a ContinuationCallback.
                                    b3.enqueue(BodyCallback(j11))

                                    j11.awaitResult()
                                } catch (e: Exception) {
                                    ChoreographerProvider.replyWithError(e, m2)
                                }
                            }
                        }
                    }
                }
                return o
            }
        }
    }
}
