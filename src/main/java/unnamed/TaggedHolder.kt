/*
 * Packs many unrelated callbacks into one class: each instance holds a tag and two untyped fields,
 * and each callback casts those fields to the types it needs. A method therefore works only on an
 * instance built by the matching constructor, and a mismatch fails with a ClassCastException. Only
 * toString reads the tag. Some instances work in pairs: requestCurrentLocation registers a tag 18
 * holder whose onCanceled removes the updates it started, and create builds the splitter that
 * tokenize reads.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.os.WorkSource
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.location.LocationRequest
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Holds two values whose meaning depends on [tag]; each tag backs one of the callbacks below.
 */
class TaggedHolder : DecodeCallbacks, DialogCompletionListener, ChannelStateListener, OnSubscribeAction, ResultSink,
    DelayedAction, CancelListener, Resettable, LocationCall, InsetsListener {

    companion object {
        /**
         * Builds a tag 9 holder for tokenize: second holds a splitter on the given character and
         * first holds NoCharMatcher.INSTANCE.
         */
        @JvmStatic
        fun create(c: Char): TaggedHolder {
            val matcher = SingleCharMatcher(c)
            return TaggedHolder(9, SplitStrategy(matcher), NoCharMatcher.INSTANCE)
        }
    }

    @JvmField
    val tag: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /**
     * This constructor takes second before first, which is the reverse of the four-argument
     * overload.
     */
    constructor(tag: Int, second: Any?, first: Any?) {
        this.tag = tag
        this.second = second
        this.first = first
    }

    // The flag only selects this overload, which keeps the arguments in field order.
    constructor(tag: Int, first: Any?, second: Any?, direct: Boolean) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    /**
     * Every tag except 16 starts with two synchronized weak-keyed maps, the shape failAll expects;
     * an entry drops out once its key is no longer strongly reachable. Tag 16 leaves both fields
     * null.
     */
    constructor(tag: Int) {
        this.tag = tag
        if (tag != 16) {
            first = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            second = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
        }
    }

    constructor(libraries: List<*>, licenses: List<*>) {
        tag = 2
        first = libraries
        second = licenses
    }

    constructor(builder: RequestBuilder) {
        tag = 1
        first = builder.url as HttpAddress?
        val headers = builder.headers as HeaderListBuilder
        second = HeaderList(headers)
    }

    constructor(source: SourceHandle, value: ValueSource) {
        tag = 4
        first = source
        second = Wrappers.wrap(value)
    }

    /**
     * Tag 5 copies the given map, so later changes to the argument do not show here; null gives an
     * empty map.
     */
    constructor(map: LinkedHashMap<Any?, Any?>?) {
        tag = 5
        first = map?.toMutableMap() ?: LinkedHashMap<Any?, Any?>()
        second = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Tag 11 pairs a task with its future for cancelFuture; a null future is rejected by
     * NullChecks before it is stored.
     */
    constructor(task: PendingTask, future: ScheduledFuture<*>) {
        tag = 11
        first = task
        NullChecks.checkNotNull(future, "future")
        second = future
    }

    /**
     * Tag 13 keeps one Rect that onApplyWindowInsets reuses on every pass.
     */
    constructor(viewPager: ViewPager) {
        tag = 13
        second = viewPager
        first = Rect()
    }

    override fun onError(e: Throwable?) {
        (first as ResultSink).onError(e)
    }

    /**
     * Does nothing when the stream recorded no exception; otherwise any bitmap goes back into the
     * pool before the recorded exception is thrown.
     */
    override fun deliverResult(pool: BitmapStore?, bitmap: Bitmap?) {
        val error = (second as ExceptionTrackingStream).exception
        if (error != null) {
            if (bitmap != null) {
                pool!!.put(bitmap)
            }
            throw error
        }
    }

    override fun forward(d: DisposableHolder?) {
        (first as ResultSink).forward(d)
    }

    override fun dispatchRequest(bundle: Bundle?, eventNameException: EventNameException?) {
        val handler: LoginHandler = first as WebDialogHandler
        val request = second as LoginRequest
        handler.handleDialogResult(request, bundle, eventNameException)
    }

    /**
     * The peek action runs before delivery; if it throws, RuntimeChecks.throwIfFatal sees the
     * error first and the sink then gets onError instead of onSuccess, never both.
     */
    override fun onSuccess(obj: Any?) {
        val resultSink = first as ResultSink
        try {
            (second as SuccessPeekOperator).action.accept(obj)
        } catch (e: Throwable) {
            RuntimeChecks.throwIfFatal(e)
            resultSink.onError(e)
            return
        }
        resultSink.onSuccess(obj)
    }

    /**
     * Ignores updates from a subchannel that is no longer the one stored for its address group,
     * looked up with empty attributes. TRANSIENT_FAILURE or IDLE triggers re-resolution, and IDLE
     * also requests a connection. A stored TRANSIENT_FAILURE is kept against CONNECTING or IDLE:
     * stored TRANSIENT_FAILURE plus incoming CONNECTING changes nothing, while an incoming READY
     * is stored and the balancing state is recomputed.
     */
    override fun updateState(info: ChannelStateInfo?) {
        val balancer = second as RoundRobinBalancer
        val subchannels = balancer.subchannels
        val subchannel = first as SubchannelHandle
        val group = subchannel.getAddressGroup()
        if (subchannels[AddressGroup(group.addresses, AttributeSet.EMPTY)] === subchannel) {
            val state = info!!.state
            if (state == ChannelState.TRANSIENT_FAILURE || state == ChannelState.IDLE) {
                balancer.helper.refreshNameResolution()
            }
            if (info.state == ChannelState.IDLE) {
                subchannel.requestConnection()
            }
            val ref = RoundRobinBalancer.getStateInfoRef(subchannel)
            if (ref.value.state != ChannelState.TRANSIENT_FAILURE || (info.state != ChannelState.CONNECTING && info.state != ChannelState.IDLE)) {
                ref.value = info
                balancer.updateBalancingState()
            }
        }
    }

    /**
     * Publishes to the watchdog's timeout events a completion due after 20 units of the TimeUnit
     * in first, on the computation scheduler.
     */
    override fun scheduleDelayed(obj: Any?) {
        val disposable = obj as DisposableHolder?
        val events = (second as ConnectionWatchdog).timeoutEvents
        val scheduler = SchedulerPool.COMPUTATION
        val unit = first as TimeUnit
        events.publish(DelayedCompletion(20L, unit, scheduler))
    }

    fun isTrue(obj: Any?): Boolean {
        return ValueMappers.TO_BOOLEAN.apply(obj) as Boolean
    }

    /**
     * The DeadObjectException catch must come first, because that case is wrapped by the task
     * before it reaches the emitter; any other throwable is passed on as is, and both cases are
     * logged.
     */
    override fun execute(operation: OperationEmitter?) {
        val task = second as QueuedOperation
        try {
            task.run(operation, first as QueueReleaser)
        } catch (deadObjectException: DeadObjectException) {
            operation!!.onError(task.wrapDeadObject(deadObjectException))
            OperationLog.logError(deadObjectException, "QueueOperation terminated with a DeadObjectException")
        } catch (th: Throwable) {
            operation!!.onError(th)
            OperationLog.logError(th, "QueueOperation terminated with an unexpected exception")
        }
    }

    /**
     * Under the cursor's lock the position moves to the end of data, which leaves nothing unread.
     */
    override fun reset() {
        val cursor = first as BufferCursor
        synchronized(cursor) {
            cursor.position = cursor.data.size
        }
    }

    /**
     * The cancelled flag is set before the future is cancelled; passing false to cancel does not
     * interrupt a run already in progress.
     */
    fun cancelFuture() {
        (first as PendingTask).cancelled = true
        val future = second as ScheduledFuture<*>
        future.cancel(false)
    }

    /**
     * Uses a direct binder call when the client offers get_current_location at version 2 or
     * higher; otherwise it falls back to a location-updates request. In both paths a cancellation
     * handle, if given, is wired to stop the work.
     */
    override fun requestCurrentLocation(clientObj: Any?, sourceObj: Any?) {
        val query = first as LocationQuery
        val cancellation = second as CancellationHandle?
        val client = clientObj as LocationClient
        val taskSource = sourceObj as TaskSource
        val features = client.getAvailableFeatures()
        var cancelToken: RemoteCancelToken? = null
        if (features != null) {
            var feature: ApiFeature? = null
            for (candidate in features) {
                if ("get_current_location" == candidate.name) {
                    feature = candidate
                    break
                }
            }
            if (feature != null && feature.getVersion() >= 2L) {
                // Sends the query and a callback binder, then reads a cancel-token binder from the
                // reply; a token that lives in this process is used directly, and any other token
                // is wrapped in a proxy.
                val service = client.getService() as LocationServiceProxy
                val callback = TaskResultCallback(0, taskSource)
                val data = service.obtainData()
                ParcelWriter.writeParcelable(data, query)
                ParcelWriter.writeBinder(data, callback)
                val reply = service.transactAndReadReply(data, 87)
                val binder = reply.readStrongBinder()
                // Reading this field makes sure the stub class is initialized.
                val stubCode = CancelTokenStub.code
                if (binder != null) {
                    val local = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken")
                    cancelToken = if (local is RemoteCancelToken) {
                        local
                    } else {
                        RemoteProxy(binder, "com.google.android.gms.common.internal.ICancelToken", 2)
                    }
                }
                reply.recycle()
                if (cancellation != null) {
                    cancellation.addCancelListener(RemoteCancelListener(cancelToken))
                }
                return
            }
        }
        // The registration key is kept so that the tag 18 holder added at the end can remove these
        // updates on cancel.
        val listener = CurrentLocationListener(client, taskSource)
        val registration = ListenerRegistration(listener)
        val key = registration.key as ListenerKey
        val locationCallback = TaggedCallback(17, registration, taskSource)
        val requestTask = TaskSource()
        // Invalid query fields fail before any request is sent: durationMillis must be above 0,
        // granularity and throttle behavior must be 0 to 2, and maxUpdateAgeMillis must be -1 or
        // at least 0.
        val priority = query.priority
        RuntimeChecks.checkPriority(priority)
        val durationMillis = query.durationMillis
        ArgumentChecks.checkArgument("durationMillis must be greater than 0", durationMillis > 0L)
        val granularity = query.granularity
        ArgumentChecks.checkArgumentFormat(
            granularity == 0 || granularity == 1 || granularity == 2,
            "granularity %d must be a Granularity.GRANULARITY_* constant",
            granularity
        )
        val maxUpdateAgeMillis = query.maxUpdateAgeMillis
        ArgumentChecks.checkArgument(
            "maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE",
            maxUpdateAgeMillis == -1L || maxUpdateAgeMillis >= 0L
        )
        val bypass = query.bypass
        val throttleBehavior = query.throttleBehavior
        ArgumentChecks.checkArgumentFormat(
            throttleBehavior == 0 || throttleBehavior == 1 || throttleBehavior == 2,
            "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant",
            throttleBehavior
        )
        val moduleId = query.moduleId
        // The module id is passed only below API 30, and a maxUpdateAgeMillis of -1 becomes 0 in
        // the request.
        val requestModuleId = if (Build.VERSION.SDK_INT < 30) moduleId else null
        val workSource = query.workSource
        val request = LocationRequest(
            priority, 0L, if (0L == -1L || priority == 105) 0L else Math.min(0L, 0L), Math.max(0L, 0L),
            Long.MAX_VALUE, durationMillis, Int.MAX_VALUE, 0.0f, true,
            if (maxUpdateAgeMillis == -1L) 0L else maxUpdateAgeMillis, granularity, throttleBehavior,
            requestModuleId, bypass, WorkSource(workSource), null
        )
        client.requestLocationUpdates(locationCallback, request, requestTask)
        requestTask.task.addListener(ForwardingListener(taskSource))
        if (cancellation != null) {
            cancellation.addCancelListener(TaggedHolder(18, client, key, false))
        }
    }

    /**
     * With TRIGGER_RETRY off, registration ends and the error is logged. Otherwise the trigger is
     * queued and retries back off by doubling: a delay of 1 schedules 1000 ms and becomes 2, and
     * so on up to 64, which schedules 64000 ms and becomes 128. A delay above 64 is reset to 1,
     * and only a warning is logged with no retry scheduled.
     */
    fun onTriggerRegistrationFailed(e: Throwable) {
        val registrar = second as TriggerRegistrar
        registrar.checkState()
        registrar.registering = false
        val host = registrar.host as AnalyticsHost
        if (!host.config.isEnabled(null, AnalyticsFlags.TRIGGER_RETRY)) {
            registrar.finishRegistration()
            registrar.log().error.logValue(e, "registerTriggerAsync failed with throwable")
            return
        }
        registrar.pendingTriggers().add(first as TriggerRequest?)
        if (registrar.retryDelaySeconds > 64) {
            registrar.retryDelaySeconds = 1
            val logger = registrar.log()
            val appId = AnalyticsLogger.wrap(host.getAppInfo().getAppId())
            val error = AnalyticsLogger.wrap(e.toString())
            logger.warn.logPair(appId, "registerTriggerAsync failed. May try later. App ID, throwable", error)
            return
        }
        val logger = registrar.log()
        val appId = AnalyticsLogger.wrap(host.getAppInfo().getAppId())
        val delay = AnalyticsLogger.wrap(registrar.retryDelaySeconds.toString())
        val error = AnalyticsLogger.wrap(e.toString())
        logger.warn.logTriple("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delay, error)
        val delaySeconds = registrar.retryDelaySeconds
        if (registrar.retryTask == null) {
            registrar.retryTask = TriggerRetryTask(registrar, host, 0)
        }
        registrar.retryTask!!.schedule((delaySeconds * 1000).toLong())
        registrar.retryDelaySeconds = registrar.retryDelaySeconds shl 1
    }

    /**
     * A RemoteException from the removal is swallowed, so cancelling never throws it.
     */
    override fun onCanceled() {
        val client = first as LocationClient
        val key = second as ListenerKey
        try {
            client.removeLocationUpdates(key, true, TaskSource())
        } catch (e: RemoteException) {
        }
    }

    /**
     * SplitIterator receives this holder as well as the splitter, and the caller gets an
     * unmodifiable list.
     */
    fun tokenize(sequence: CharSequence): List<String> {
        val strategy = second as SplitStrategy
        val iterator = SplitIterator(strategy, this, sequence)
        val list = ArrayList<String>()
        while (iterator.hasNext()) {
            list.add(iterator.next() as String)
        }
        return Collections.unmodifiableList(list)
    }

    /**
     * Each map is copied under its own lock and the copies are iterated, so entries that change
     * while results complete do not disturb the loops. With force set every entry is failed,
     * otherwise only entries mapped to true; task sources receive a StatusException built from the
     * status.
     */
    @Suppress("UNCHECKED_CAST")
    fun failAll(force: Boolean, status: Status) {
        val pendingResults = first as Map<BasePendingResult<*>, Boolean>
        val hashMap = synchronized(pendingResults) {
            HashMap(pendingResults)
        }
        val taskSources = second as Map<TaskSource, Boolean>
        val hashMap2 = synchronized(taskSources) {
            HashMap(taskSources)
        }
        for (entry: MutableMap.MutableEntry<BasePendingResult<*>, Boolean> in hashMap) {
            if (force || entry.value) {
                entry.key.K(status)
            }
        }
        for (entry2: MutableMap.MutableEntry<TaskSource, Boolean> in hashMap2) {
            if (force || entry2.value) {
                entry2.key.setException(StatusException(status))
            }
        }
    }

    override fun toString(): String {
        return when (tag) {
            1 -> "Request{url=" + (first as HttpAddress?) + "}"
            12 -> (first as String?) + ", " + (second as String?)
            else -> super.toString()
        }
    }

    /**
     * Consumed insets are returned untouched. Otherwise the rect starts at the parent's insets,
     * each child is dispatched those insets, and each side keeps the smallest value any child
     * returns: for example, a left inset of 40 with children returning 40 and 0 gives 0.
     */
    override fun onApplyWindowInsets(view: View?, insets: InsetsSnapshot?): InsetsSnapshot? {
        val applied = ViewInsetsHelper.onApplyInsets(view, insets)
        if (applied.impl.isConsumed()) {
            return applied
        }
        val left = applied.leftInset()
        val rect = first as Rect
        rect.left = left
        rect.top = applied.topInset()
        rect.right = applied.rightInset()
        rect.bottom = applied.bottomInset()
        val viewPager = second as ViewPager
        val childCount = viewPager.childCount
        for (i in 0 until childCount) {
            val childInsets = ViewInsetsHelper.dispatchInsets(viewPager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.leftInset(), rect.left)
            rect.top = Math.min(childInsets.topInset(), rect.top)
            rect.right = Math.min(childInsets.rightInset(), rect.right)
            rect.bottom = Math.min(childInsets.bottomInset(), rect.bottom)
        }
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
    }
}
