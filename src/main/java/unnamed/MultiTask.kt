/*
 * Runs one of five unrelated jobs, picked by kind, on whatever thread executes this Runnable; the
 * four Any? slots carry that job's inputs and are cast to the expected types only inside run. Kind
 * 0 schedules an event through a named backend and reports the outcome to a callback. Kinds 1 and
 * 2 issue a reflective billing query whose listener is a dynamic proxy, and kind 3 forwards a
 * version to a request handler. Every other kind predicts an event for a clicked view. The billing
 * and prediction paths are gated by CrashShield and hand any throwable to it instead of letting it
 * escape.
 */
package unnamed

import java.lang.reflect.Proxy
import java.util.Locale
import org.json.JSONObject

class MultiTask(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val quaternary: Any?,
    @JvmField val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // These casts, and the cast of primary in the with call, run before the try below,
                // so a slot of the wrong type throws ClassCastException out of run instead of
                // reaching the callback.
                val data = secondary as TransportTarget
                val tcs = tertiary as ScheduleCallback
                val event = quaternary as EventRecord?
                with(primary as EventScheduler) {
                    try {
                        val backendFactory = backendProvider.get(data.backendName)
                        // An unknown backend name is reported to the callback as an
                        // IllegalArgumentException, and nothing is persisted.
                        if (backendFactory == null) {
                            val exception = IllegalArgumentException("Transport backend '${data.backendName}' is not registered")
                            EventScheduler.logger.warning(exception.message!!)
                            tcs.onSchedule(exception)
                        } else {
                            // The decorated event is persisted through the store's runGuarded
                            // wrapper, and success is signalled with null only after that call
                            // returns.
                            val decorated = (backendFactory as DecoratingBackend).decorate(event)
                            (eventStore as SqlEventStore).runGuarded(PersistEventTask(this, data, decorated, 1))
                            tcs.onSchedule(null)
                        }
                    } catch (ex: Exception) {
                        // Any exception from lookup, decoration or persistence is logged and
                        // handed to the callback, so the caller learns of the failure.
                        EventScheduler.logger.warning("Error scheduling event ${ex.message}")
                        tcs.onSchedule(ex)
                    }
                }
            }

            1 -> {
                val instance = primary as LegacyBillingWrapper
                val listener = secondary as Runnable?
                val target = tertiary as QueryType?
                val arrayList = quaternary as ArrayList<*>?

                if (!CrashShield.isCrashing(LegacyBillingWrapper::class.java)) {
                    try {
                        val listenerClass = instance.listenerClass
                        // The proxy implements the wrapper's listener interface at run time, and
                        // each call on it is routed to ListenerInvocationHandler together with the
                        // wrapper and the listener to run.
                        val listenerProxy = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf(listenerClass),
                            ListenerInvocationHandler(instance, listener),
                        )
                        val args = instance.paramsFactory.create(target, arrayList)
                        // The billing client is only read while the wrapper is not flagged as crashing.
                        var client: Any? = null
                        if (!CrashShield.isCrashing(instance)) {
                            try {
                                client = instance.billingClient
                            } catch (t: Throwable) {
                                // A throwable while reading billingClient is recorded against this
                                // instance, and client stays null for the call below.
                                CrashShield.handle(t, instance)
                            }
                        }
                        // Reflectively calls queryMethod on the client with the built arguments
                        // and the proxy listener.
                        ReflectionUtils.invokeMethod(instance.billingClientClass, instance.queryMethod, client, args, listenerProxy)
                    } catch (t: Throwable) {
                        CrashShield.handle(t, LegacyBillingWrapper::class.java)
                    }
                }
            }

            2 -> {
                val instance = primary as BillingWrapper
                val listener = secondary as Runnable
                val target = tertiary as QueryType?
                val arrayList = quaternary as ArrayList<*>?

                if (!CrashShield.isCrashing(BillingWrapper::class.java)) {
                    try {
                        val listenerClass = instance.listenerClass
                        // Unlike kind 1, the listener reaches the handler wrapped in a one-element
                        // array.
                        val listenerProxy = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf(listenerClass),
                            ListenerInvocationHandler(instance, arrayOf<Any>(listener)),
                        )
                        val args = instance.buildParams(target, arrayList)
                        // A null result from buildParams skips the query entirely.
                        if (args != null) {
                            // The billing client is only read while the wrapper is not flagged as crashing.
                            var client: Any? = null
                            if (!CrashShield.isCrashing(instance)) {
                                try {
                                    client = instance.billingClient
                                } catch (t: Throwable) {
                                    CrashShield.handle(t, instance)
                                }
                            }
                            ReflectionUtils.invokeMethod(
                                instance.billingClientClass,
                                instance.queryMethod,
                                client,
                                args,
                                listenerProxy,
                            )
                        }
                    } catch (t: Throwable) {
                        CrashShield.handle(t, BillingWrapper::class.java)
                    }
                }

            }
            // Passes the callback's version, with the optional cause and initiator, straight to
            // the handler, with no CrashShield guard.
            3 -> {
                val arg = primary as DatabaseCallback
                val helper = secondary as RequestHandler
                val cause = tertiary as RequestCause?
                val initiator = quaternary as RequestInitiator?
                helper.handle(arg.version, cause, initiator)
            }
            else -> {
                // Every kind other than 0 to 3 lands here.
                val viewData = primary as JSONObject?
                val buttonText = secondary as String
                val listener = tertiary as ViewClickListener
                val pathId = quaternary as String?
                if (!CrashShield.isCrashing(ViewClickListener::class.java)) {
                    try {
                        // Ordinary exceptions from the prediction are swallowed here, so only
                        // non-Exception throwables reach CrashShield.
                        try {
                            // The app name is lowercased with the default locale before it feeds
                            // both feature builders.
                            val appName = (Utils.appName(AppIdProvider.applicationContext()) as String)
                                .lowercase(Locale.getDefault())
                            val dense = FeatureBuilder.denseFeatures(appName, viewData)
                            val textFeature = FeatureBuilder.textFeature(buttonText, listener.activityName, appName)
                            // Without dense features no prediction is made; the model gets one
                            // dense row and one text row.
                            if (dense != null) {
                                val predictions = ModelRunner.predict(
                                    ModelTask.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(dense),
                                    arrayOf(textFeature),
                                )
                                if (predictions != null) {
                                    // Only the first prediction is used, and it is recorded under
                                    // pathId even when it is other.
                                    val prediction = predictions[0]
                                    // Cache the calculated prediction
                                    PredictionHistory.add(pathId, prediction)
                                    // Do not send if prediction Other
                                    if (prediction != "other") {
                                        PredictionProcessor.process(prediction, buttonText, dense)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Fail to get the prediction result
                        }
                    } catch (t: Throwable) {
                        CrashShield.handle(t, ViewClickListener::class.java)
                    }
                }
            }
        }
    }
}
