/*
 * Runs one of several unrelated deferred jobs, picked by an integer type. Each branch casts the
 * untyped target, argument and extra fields to the classes it expects, so a mismatched object
 * makes the cast throw. The jobs are personalization logging, login code exchange, HTTP callback
 * delivery, ending a view transition, result forwarding, emoji font loading, intent processing,
 * billing history queries by reflection, playback queue updates, media event forwarding, render
 * chunk updates and task chaining. Any type outside 0 to 15 goes to the task-chaining branch.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref

class DispatchRunnable(
    val target: Any?,
    val argument: Any?,
    val extra: Any?,
    val type: Int,
) : Runnable {
    override fun run() {
        // The type code alone picks the branch. target, argument and extra mean something
        // different in every branch, so a caller must pair each code with objects of the classes
        // that branch expects.
        when (type) {
            0 -> {
                val service = target as PersonalizationLogger
                val key = argument as String?
                val json = extra as ConfigContainer
                val core = service.personalization
                // Without an analytics connector nothing is logged, and the run ends here.
                val fpInstance = (core.analyticsConnector as AnalyticsProvider).get() as AnalyticsConnector? ?: return
                val experimentIdentifiers = json.personalizationMetadata
                // An empty personalization-metadata object stops the run. An empty configs object
                // below stops it the same way.
                if (experimentIdentifiers.length() < 1) {
                    return
                }
                val variantIds = json.configs
                if (variantIds.length() < 1) {
                    return
                }
                // A key is logged only if it has a metadata entry with a non-empty choiceId.
                val identifiers = experimentIdentifiers.optJSONObject(key) ?: return
                val variantId = identifiers.optString("choiceId")
                if (variantId.isEmpty()) {
                    return
                }
                val armAvailabilityMap = core.loggedChoiceIds as MutableMap<String?, String>
                // The check and the update both happen under the map's lock, so when two runs
                // report the same choice for a key, only the first logs. Example: the map holds
                // k→A; a run with choiceId A returns, while a run with B stores B and goes on to
                // log.
                synchronized(armAvailabilityMap) {
                    val currentArmValue = armAvailabilityMap[key]
                    if (variantId == currentArmValue) {
                        return
                    }
                    armAvailabilityMap[key] = variantId
                }
                // The assignment event carries the configs value for the key and fields from the
                // metadata entry; arm_index falls back to -1 when the entry has no armIndex.
                fpInstance.logEvent(
                    "fp",
                    "personalization_assignment",
                    Bundle().apply {
                        putString("arm_key", key)
                        putString("arm_value", variantIds.optString(key))
                        putString("personalization_id", identifiers.optString("personalizationId"))
                        putInt("arm_index", identifiers.optInt("armIndex", -1))
                        putString("group", identifiers.optString("group"))
                    },
                )
                // A second event records only the choice id, and it is sent after the assignment
                // event.
                Bundle()
                    .apply { putString("_fpid", variantId) }
                    .also {
                        fpInstance.logEvent("fp", "_fpc", it)
                    }
            }

            1 -> {
                val plugin = target as WebLoginHandler
                val conf = argument as LoginRequest
                val extras = extra as Bundle
                // On success, onComplete receives the extras. On a LoginException it receives a
                // null bundle plus the exception. Other exception types are not caught here.
                try {
                    plugin.processCodeExchange(conf, extras)
                    plugin.onComplete(conf, extras, null)
                } catch (exception: LoginException) {
                    plugin.onComplete(conf, null, exception)
                }
            }

            2 -> {
                val transaction = (target as DelegateCallback).owner as ExecutorBoundCall
                // Cancellation is checked at delivery time. A call cancelled after its response
                // arrived therefore reports failure with an IOException instead of delivering the
                // response.
                val canceled = transaction.delegate.isCanceled()
                val callback = argument as ResponseCallback
                if (canceled) {
                    callback.onFailure(transaction, IOException("Canceled"))
                } else {
                    callback.onResponse(transaction, extra as HttpResponse)
                }
            }

            // Forwards the throwable in extra to the callback as a failure of the same call.
            3 -> {
                val transaction = (target as DelegateCallback).owner as ExecutorBoundCall
                (argument as ResponseCallback).onFailure(transaction, extra as Throwable)
            }

            4 -> {
                val transition = target as androidx.fragment.app.f
                val listener = extra as androidx.fragment.app.d
                val container = transition.a
                // The view passed as argument is ended on the container taken from target before
                // the listener in extra is called.
                container.endViewTransition(
                    argument as View,
                )
                listener.a()
            }

            5 -> {
                // Forwards the result's code and payload, together with the optional error in
                // extra, to the listener.
                val result = target as PendingResult
                val code = result.code
                val error = extra as Exception?
                (argument as ResultListener).onResult(
                    code,
                    result.payload,
                    error,
                )
            }

            6 -> {
                val init = target as BackgroundEmojiLoader
                val startupCallback = argument as LoaderCallback
                val executor = extra as ThreadPoolExecutor
                try {
                    // A null config becomes an exception here so that it reaches the same catch,
                    // where the callback's onFailed runs and the executor is shut down.
                    val dispatcher = DefaultEmojiConfig.create(init.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val fontLoader = dispatcher.metadataLoader as FontRequestMetadataLoader
                    // The executor is assigned under the loader's lock before load is called.
                    synchronized(fontLoader.lock) {
                        fontLoader.executor = executor
                    }
                    (dispatcher.metadataLoader as MetadataLoader).load(LoaderCallbackAdapter(startupCallback, executor))
                } catch (exception: Throwable) {
                    startupCallback.onFailed(exception)
                    executor.shutdown()
                }
            }

            7 -> {
                val intent = argument as Intent
                val finish = extra as TaskCompletion
                val inner = target as IntentProcessingService
                // setResult(null) sits in finally, so the completion is resolved even when
                // processIntent throws. The exception still propagates after that.
                try {
                    inner.processIntent(intent)
                } finally {
                    finish.setResult(null)
                }
            }

            8 -> {
                val billingClientWrapper = target as Ref.ObjectRef<*>
                val billingClientVersion = argument as BillingClientVersion
                val context = extra as Context
                // The query is skipped once PurchaseAutoLogger is flagged as crashing. Any
                // throwable from the query goes to handleThrowable instead of propagating.
                if (!CrashShieldHandler.isObjectCrashing(PurchaseAutoLogger::class.java)) {
                    try {
                        (billingClientWrapper.element as BillingClientWrapper).queryPurchaseHistory(
                            ProductType.SUBS,
                            PurchaseLoggingTask(billingClientVersion, context, 1),
                        )
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(
                            th,
                            PurchaseAutoLogger::class.java,
                        )
                    }
                }
            }

            9 -> {
                val logger = target as LegacyBillingClientWrapper
                val contents = argument as ProductType
                val listener = extra as Runnable
                if (!CrashShieldHandler.isObjectCrashing(LegacyBillingClientWrapper::class.java)) {
                    try {
                        val listenerClass = logger.historyListenerClass
                        // A dynamic proxy implements the listener interface loaded at run time. It
                        // routes its calls to HistoryListenerHandler, which holds the product type
                        // and the Runnable.
                        val listenerProxy = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf<Class<*>?>(listenerClass),
                            HistoryListenerHandler(logger, contents, listener),
                        )
                        // The query method is called by reflection with the client instance, the
                        // product type string and the proxy. The instance is null when the logger
                        // is flagged as crashing or when reading it throws.
                        ReflectionUtils.invokeMethod(
                            logger.billingClientClass,
                            logger.queryHistoryMethod,
                            if (CrashShieldHandler.isObjectCrashing(logger)) {
                                null
                            } else {
                                try {
                                    logger.billingClient
                                } catch (anotherError: Throwable) {
                                    CrashShieldHandler.handleThrowable(
                                        anotherError,
                                        logger,
                                    )
                                    null
                                }
                            },
                            contents.type,
                            listenerProxy,
                        )
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(
                            th,
                            LegacyBillingClientWrapper::class.java,
                        )
                    }
                }
            }

            10 -> {
                val wrapper = target as ModernBillingClientWrapper
                val result = argument as ProductType
                val request = extra as Runnable
                if (!CrashShieldHandler.isObjectCrashing(ModernBillingClientWrapper::class.java)) {
                    try {
                        val handler = wrapper.historyListenerClass
                        // Uses the same proxy approach as branch 9, except that the product type
                        // and Runnable reach ListenerInvocationHandler as an array.
                        val callback = Proxy.newProxyInstance(
                            handler.classLoader,
                            arrayOf<Class<*>?>(handler),
                            ListenerInvocationHandler(wrapper, arrayOf<Any?>(result, request)),
                        )
                        val clientClass = wrapper.billingClientClass
                        val queryMethod = wrapper.queryHistoryMethod
                        val client = if (!CrashShieldHandler.isObjectCrashing(wrapper)) {
                            try {
                                wrapper.billingClient
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(
                                    th,
                                    wrapper,
                                )
                                null
                            }
                        } else {
                            null
                        }
                        val name = wrapper.paramsBuilderClass
                        // The query params are built by reflection: newBuilder is invoked with a
                        // null receiver, then setProductType with the type string, then build. A
                        // failure at any step leaves the params null.
                        val resolve = if (!CrashShieldHandler.isObjectCrashing(wrapper)) {
                            try {
                                val builder = ReflectionUtils.invokeMethod(
                                    wrapper.paramsClass,
                                    wrapper.newBuilderMethod,
                                    null,
                                )
                                val typedBuilder = ReflectionUtils.invokeMethod(
                                    name,
                                    wrapper.setProductTypeMethod,
                                    builder,
                                    result.type,
                                )
                                ReflectionUtils.invokeMethod(
                                    name,
                                    wrapper.buildMethod,
                                    typedBuilder,
                                )
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(
                                    th,
                                    wrapper,
                                )
                                null
                            }
                        } else {
                            null
                        }
                        // The query is still invoked when the client or the params came back null.
                        ReflectionUtils.invokeMethod(
                            clientClass,
                            queryMethod,
                            client,
                            resolve,
                            callback,
                        )
                    } catch (anotherError: Throwable) {
                        CrashShieldHandler.handleThrowable(
                            anotherError,
                            ModernBillingClientWrapper::class.java,
                        )
                    }
                }
            }

            11 -> {
                val event = target as PlaybackEventRelay
                val packets = (argument as PeriodListBuilder).build()
                val collector = event.analyticsCollector
                val player = collector.player
                val queueTracker = collector.queueTracker
                // The queue is replaced with a copy of the built list. The playing and reading
                // periods are set only when the list is non-empty; otherwise they keep their
                // previous values.
                queueTracker.queue = ImmutablePeriodList.copyOf(packets)
                if (!packets.isEmpty()) {
                    queueTracker.playingPeriod = packets[0] as PeriodId
                    queueTracker.readingPeriod = extra as PeriodId
                }
                // The current period is computed only when none is set yet. It is found from the
                // player, the new queue, the playing period and the period field.
                if (queueTracker.currentPeriod as PeriodId? == null) {
                    queueTracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(
                        player,
                        queueTracker.queue as ImmutablePeriodList?,
                        queueTracker.playingPeriod as PeriodId?,
                        queueTracker.period as PeriodInfo?,
                    )
                }
                // Timelines are refreshed from the player's current timeline on every run of this
                // branch.
                queueTracker.updateTimelines(
                    player.currentTimeline(),
                )
            }

            12 -> {
                val dispatcher = target as EventDispatcher
                val windowIndex = dispatcher.windowIndex
                val loadData = extra as LoadData
                val eventListener = argument as SourceEventListener

                // Forwards the load data together with the dispatcher's window index and period
                // id.
                eventListener.onLoadData(
                    windowIndex,
                    dispatcher.periodId as PeriodId?,
                    loadData,
                )
            }

            13 -> {
                val forwarder = target as ForwardingEventListener
                val sourceList = forwarder.sourceList as MediaSourceList
                val collector = sourceList.eventListener as AnalyticsCollector
                val result = argument as Pair<*, *>
                // The pair's first element is passed as an Int and its second as a PeriodId,
                // together with the exception in extra.
                collector.onPeriodError(
                    result.first as Int?,
                    result.second as PeriodId?,
                    extra as Exception,
                )
            }

            14 -> {
                val dispatcher = target as NativeLoginHandler
                val requestHead = argument as LoginRequest
                val requestBody = extra as Bundle
                // handleResultOk runs only if the code exchange does not throw.
                try {
                    dispatcher.processCodeExchange(requestHead, requestBody)
                    dispatcher.handleResultOk(requestHead, requestBody)
                } catch (exception: LoginServiceException) {
                    // LoginServiceException is matched before LoginException and reports the error
                    // type, message and code (as a string) from its requestError. Any other
                    // LoginException reports only its message.
                    dispatcher.handleResultError(
                        requestHead,
                        exception.requestError.errorType,
                        exception.requestError.errorMessage(),
                        exception.requestError.errorCode.toString(),
                    )
                } catch (exception: LoginException) {
                    dispatcher.handleResultError(
                        requestHead,
                        null,
                        exception.message,
                        null,
                    )
                }
            }

            15 -> {
                val options = (target as OptionsCallback).options
                val holderOptions = argument as String?
                val group = options.group as RenderGroup
                // The label is set before the chunk is applied.
                group.label = holderOptions
                val chunkResult = extra as ChunkResult
                val payload = chunkResult.payload()
                val lineBuilder = group.builder
                // A null payload skips storage and the dirty flag, but the rebuild below still
                // runs.
                if (payload != null) {
                    val chunkStore = lineBuilder.storage
                    val chunkIndex = chunkResult.index()
                    val chunkStorage = chunkStore.registry
                    // The payload is stored under its chunk index, and the builder is marked
                    // dirty.
                    chunkStorage.chunks.put(chunkIndex, payload)
                    lineBuilder.dirty = true
                }
                lineBuilder.rebuild()
            }

            else -> {
                // Any type outside 0 to 15 lands here. The callable's result must be a
                // PendingTask, whose completion is forwarded on the given executor to the
                // completion through CompletionForwarder(3, ...).
                val callable = target as TaskCallable
                val executor = argument as ExecutorService
                val completion = extra as TaskCompletion
                try {
                    val task = callable.call()
                        as PendingTask
                    task.addOnCompleteListener(
                        executor,
                        CompletionForwarder(
                            3,
                            completion,
                        ),
                    )
                } catch (exception: Exception) {
                    // An exception from call() or from the cast fails the completion instead of
                    // propagating. Errors are not caught.
                    completion.setException(exception)
                }
            }
        }
    }
}
