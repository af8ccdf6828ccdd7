/*
 * Wraps one arbitrary target object together with an integer kind, and implements many small
 * callback and provider interfaces by casting that target to whatever type each method needs and
 * forwarding to it. The kind selects the default target built by the int constructor and the
 * branch taken in get(). The other constructors fix both the target and the kind. Because every
 * method casts without checking, a caller must pair each instance with the methods that match its
 * target, or the cast throws ClassCastException. Typical uses include tracking bound service
 * connections in a shared concurrent map, copying typed values into a map, relaying load, error
 * and progress events to a stream period, and starting a GATT connection wrapped in a signal
 * pipeline.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.IOException
import java.io.Serializable
import java.net.BindException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The target is fixed at construction and never replaced, so all state a method touches lives
 * inside that target object.
 */
class ProfileBridge(
    val target: Any,
    val kind: Int,
) : ChildBoundsCallback, CueTimeline, Callback2, ResultSink, InstallDiagnostics, CompletionObserver, ValueProvider, DescriptorSource, RegistryProvider, ItemPredicate, SourceHolder, EmitterSubscriber, TrackOutputs, SessionListener, LoadCallback, TaskContinuation, GattSubscriber {

    /**
     * Boxes the descriptor for getFileDescriptor, which unwraps it from the DescriptorBox.
     */
    constructor(descriptor: ParcelFileDescriptor) : this(DescriptorBox(descriptor, 20), 25)
    /**
     * Event-logger instances use kind 19 and are meant for logBundle; the second constructor
     * passes an optional string to the logger.
     */
    constructor(context: Context) : this(EventLogger(context, null), 19)
    constructor(context: Context, string: String?) : this(EventLogger(context, string), 19)
    /**
     * The target comes from initialTarget, so the kind alone decides which empty container or
     * store is created.
     */
    constructor(kind: Int) : this(initialTarget(kind), kind)

    companion object {
        // Volatile so the unlocked first read in getInstance sees a fully published instance.
        @Volatile
        var singleton: ProfileBridge? = null
        @Volatile
        var sharedInstance: ProfileBridge? = null
        // Monitor that serialises creation of the singleton.
        @JvmField
        val lock = Any()

        // Kind 1 gives a concurrent map, the connection tracker used by bindConnection. Kind 5
        // gives a private shared-preferences file, 13 a HashMap for putBundleValues, and 14 an
        // AtomicLong starting at -2. Every other kind falls back to a HashSet, so ProfileBridge(7)
        // holds an empty HashSet.
        private fun initialTarget(kind: Int): Any =
            when (kind) {
                1 -> ConcurrentHashMap<Any, Any>()
                // Needs the application context from SdkState to be available at construction;
                // mode 0 opens the file privately.
                5 -> SdkState.applicationContext().getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", 0)
                13 -> HashMap<Any, Any>()
                14 -> AtomicLong(-2)
                else -> HashSet<Any>()
            }

        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two racing threads from each creating one. The shared instance is kind
        // 1, so it carries the connection tracker.
        @JvmStatic
        fun getInstance(): ProfileBridge {
            if (singleton == null) {
                synchronized(lock) {
                    if (singleton == null) {
                        singleton = ProfileBridge(1)
                    }
                }
            }
            // Reads the volatile field once so the check and the return use the same reference.
            val instance = singleton
            Checks.notNull(instance)
            return instance!!
        }

        // Builds non-hierarchical collection info with the given row and column counts and
        // selection mode, wrapped as kind 2.
        @JvmStatic
        fun ofCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): ProfileBridge =
            ProfileBridge(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 2)
    }

    override fun getVersion(): Int = 1

    /**
     * Kind 8 reads the app's target SDK, 12 builds a fresh ConfigReader around the source, and 21
     * resolves the lazy provider and wraps the config. Any other kind resolves the cached provider
     * and then returns a new DefaultResult.
     */
    override fun get(): Any =
        when (kind) {
            8 -> {
                val context = (target as ContextHolder).value as Context
                try {
                    context.packageManager.getApplicationInfo(context.packageName, 0).targetSdkVersion
                } catch (ignored: Throwable) {
                    // Any failure in the lookup yields Int.MAX_VALUE, so callers comparing against
                    // an SDK level treat an unknown target as the newest.
                    Int.MAX_VALUE
                }
            }
            12 -> {
                val source = target as ConfigSource
                ConfigReader(source)
            }
            21 -> {
                val config = (target as LazyProvider).get() as ClientConfig
                ConfigWrapper(config, 0)
            }
            else -> {
                (target as CachedProvider).get() as Dependency
                DefaultResult()
            }
        }

    /**
     * Translates the result code into its name and logs it, then stores the code on the receiver.
     * Codes 6, 7 and 8 are logged as errors with arg as the throwable, so for those codes arg must
     * be a Throwable or null. Code 9 and any code outside 1 to 11 log an empty message.
     */
    override fun reportInstallResult(resultCode: Int, arg: Serializable?) {
        val message = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, arg as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }

        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Opens a transport named by the session constant with JSON encoding, transforms the payload
     * through a kind-9 PayloadTransformer on this instance, and schedules it at default priority.
     */
    fun sendSessionEvent(interval: SessionPayload) {
        val provider = (target as TransportSupplier).get() as TransportSource
        val mt = EncodingName("json")
        val transformer = PayloadTransformer(this, 9)
        (provider as TransportSourceImpl).openTransport("FIREBASE_APPQUALITY_SESSION", mt, transformer)
            .schedule(QueuedEvent(interval, EventPriority.DEFAULT, null), ScheduleCallback(25))
    }

    /**
     * The list lock covers the duplicate scan and the add, so concurrent calls can't both register
     * the same listener. Duplicates are found by equals on each pair's first element. The stub is
     * added to the list before any remote call is tried.
     */
    fun registerEventListener(listener: EventCallback) {
        val client = target as MeasurementClient
        val listeners = client.listenerEntries
        val wrapper = synchronized(listeners) {
            for (i in 0 until client.listenerEntries.size) {
                if (listener == (client.listenerEntries[i] as Pair<*, *>).first) {
                    Log.w(client.tag, "OnEventListener already registered.")
                    return
                }
            }
            val stub = EventListenerStub(listener)
            client.listenerEntries.add(Pair(listener, stub))
            stub
        }
        // With a connected service the listener is registered directly on the calling thread. Only
        // the listed exception types fall through to the queued task; any other exception is
        // rethrown.
        if (client.service != null) {
            try {
                client.service.registerOnMeasurementEventListener(wrapper)
                return
            } catch (e: Exception) {
                if (e !is RemoteException && e !is BadParcelableException && e !is IllegalArgumentException &&
                    e !is IllegalStateException && e !is NetworkOnMainThreadException && e !is NullPointerException &&
                    e !is SecurityException && e !is UnsupportedOperationException
                ) {
                    throw e
                }
                Log.w(client.tag, "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
            }
        }
        // Reached when no service exists yet or the direct call failed with a tolerated exception;
        // the task is submitted with variant 3.
        client.submit(RegisterListenerTask(client, wrapper, 3))
    }

    /**
     * Refuses to bind to a package whose application info has the stopped flag set, returning
     * false without binding. A missing package is ignored and binding proceeds. Tracked
     * connections are recorded in the target map so unbindConnection can find the instance that
     * was bound.
     */
    fun bindConnection(
        context: Context,
        clientPackage: String?,
        serviceIntent: Intent,
        connection: ServiceConnection,
        flags: Int,
        executor: Executor?,
    ): Boolean {
        val component: ComponentName? = serviceIntent.component
        if (component != null) {
            val packageName = component.packageName
            "com.google.android.gms" == packageName
            try {
                // bit set on packages that are in the stopped state
                if ((PackageInfoLookup.of(context).getApplicationInfo(0, packageName).flags and 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.")
                    return false
                }
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
        }

        // UntrackedConnection instances bypass the tracker and just bind directly.
        return if (connection !is UntrackedConnection) {
            val tracker = target as ConcurrentHashMap<ServiceConnection, ServiceConnection>
            val registered = tracker.putIfAbsent(connection, connection)
            // putIfAbsent returns the value already stored. A different object that is equal to
            // one already stored logs a duplicate, while re-binding the very same object stays
            // silent.
            if (registered != null && connection !== registered) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, clientPackage, serviceIntent.action))
            }

            val bound = try {
                // The executor overload exists only from API 29, so older devices, or calls
                // without an executor, use the plain overload.
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    context.bindService(serviceIntent, flags, executor, connection)
                } else {
                    context.bindService(serviceIntent, connection, flags)
                }
            } catch (t: Throwable) {
                // Two-argument remove drops the entry only while it still maps to this connection,
                // so the tracker holds only connections whose bind succeeded.
                tracker.remove(connection, connection)
                throw t
            }

            if (!bound) {
                tracker.remove(connection, connection)
                false
            } else {
                true
            }
        } else if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            context.bindService(serviceIntent, flags, executor, connection)
        } else {
            context.bindService(serviceIntent, connection, flags)
        }
    }

    /**
     * Uses the context's class name as the client label in the duplicate log and binds without an
     * executor.
     */
    fun bindWithClassName(context: Context, serviceIntent: Intent, connection: ServiceConnection, flags: Int): Boolean =
        bindConnection(context, context.javaClass.name, serviceIntent, connection, flags, null)

    /**
     * For a tracked connection, unbinds the stored instance, which may differ from an equal
     * argument. It removes the entry in finally so the map is cleared even if unbind throws
     * something uncaught. Already-unbound errors are swallowed.
     */
    fun unbindConnection(context: Context, connection: ServiceConnection) {
        if (connection !is UntrackedConnection) {
            val tracker = target as ConcurrentHashMap<ServiceConnection, ServiceConnection>
            if (tracker.containsKey(connection)) {
                try {
                    try {
                        context.unbindService(tracker[connection]!!)
                    } catch (ignored: IllegalArgumentException) {
                    } catch (ignored: IllegalStateException) {
                    } catch (ignored: NoSuchElementException) {
                    }
                } finally {
                    tracker.remove(connection)
                }
                return
            }
        }

        // Untracked connections, or tracked ones not in the map, are unbound directly with the
        // same tolerated exceptions.
        try {
            context.unbindService(connection)
        } catch (ignored: IllegalArgumentException) {
        } catch (ignored: IllegalStateException) {
        } catch (ignored: NoSuchElementException) {
        }
    }

    /**
     * Returns 0 for any negative value and -1 otherwise: -5 gives 0, while 0 and 7 give -1.
     */
    override fun compareTo(other: Long): Int = if (other < 0L) 0 else -1

    /**
     * Forwards to the event logger only while LoggingGate reports logging enabled; otherwise the
     * bundle is dropped.
     */
    fun logBundle(bundle: Bundle?, isBackgroundEvent: String?) {
        val sdk = SdkState.INSTANCE
        if (LoggingGate.isEnabled()) {
            (target as EventLogger).logEvent(bundle, isBackgroundEvent)
        }
    }

    override fun setListener(other: SeekIndex?) {
    }

    /**
     * Posts variant-0 work to the period's handler, so it runs on that handler's thread rather
     * than the caller's.
     */
    override fun postRunnable() {
        val manager = target as StreamPeriod
        manager.handler.post(PeriodTask(manager, 0))
    }

    /**
     * The path becomes the message, and the original exception is kept as cause when one is given.
     * The result is stored as the period's pending error.
     */
    fun setIoError(path: String, e: IOException?) {
        val ioException = if (e == null) IOException(path) else IOException(path, e)
        (target as StreamPeriod).pendingError = ioException
    }

    /**
     * Copies each entry into the target map. Null values stay null. Boxed primitives, strings and
     * their object arrays are stored as-is, while primitive arrays are converted to boxed arrays,
     * so an IntArray [1, 2] is stored as Array<Int> [1, 2]. Any other type throws, leaving earlier
     * entries already copied.
     */
    fun putBundleValues(src: HashMap<String, Any?>) {
        val bundle = src
        for ((key, value) in bundle.entries) {
            val values = target as HashMap<String, Any?>
            if (value == null) {
                values[key] = null
                continue
            }

            // Matching is on the exact runtime class, so Char, Short, their arrays, or an
            // Array<Any> that holds only strings all reach the throwing branch.
            val type = value.javaClass
            when (type) {
                Boolean::class.javaObjectType,
                Byte::class.javaObjectType,
                Int::class.javaObjectType,
                Long::class.javaObjectType,
                Float::class.javaObjectType,
                Double::class.javaObjectType,
                String::class.java,
                Array<Boolean>::class.java,
                Array<Byte>::class.java,
                Array<Int>::class.java,
                Array<Long>::class.java,
                Array<Float>::class.java,
                Array<Double>::class.java,
                Array<String>::class.java -> values[key] = value
                BooleanArray::class.java -> {
                    val source = value as BooleanArray
                    val tag = DataValues.TAG
                    val converted = Array(source.size) { false }
                    source.indices.forEach { index -> converted[index] = source[index] }
                    values[key] = converted
                }
                ByteArray::class.java -> {
                    val source = value as ByteArray
                    val tag = DataValues.TAG
                    val converted = Array(source.size) { (0).toByte() }
                    source.indices.forEach { index -> converted[index] = source[index] }
                    values[key] = converted
                }
                IntArray::class.java -> {
                    val source = value as IntArray
                    val tag = DataValues.TAG
                    val converted = Array(source.size) { 0 }
                    source.indices.forEach { index -> converted[index] = source[index] }
                    values[key] = converted
                }
                LongArray::class.java -> {
                    val source = value as LongArray
                    val tag = DataValues.TAG
                    val converted = Array(source.size) { 0L }
                    source.indices.forEach { index -> converted[index] = source[index] }
                    values[key] = converted
                }
                FloatArray::class.java -> {
                    val source = value as FloatArray
                    val tag = DataValues.TAG
                    val converted = Array(source.size) { 0.0f }
                    source.indices.forEach { index -> converted[index] = source[index] }
                    values[key] = converted
                }
                DoubleArray::class.java -> {
                    val source = value as DoubleArray
                    val tag = DataValues.TAG
                    val converted = Array(source.size) { 0.0 }
                    source.indices.forEach { index -> converted[index] = source[index] }
                    values[key] = converted
                }
                else -> throw IllegalArgumentException("Key ${key}has invalid type $type")
            }
        }
    }

    /**
     * Same as postRunnable but posts variant 1.
     */
    override fun postUpdate() {
        val manager = target as StreamPeriod
        manager.handler.post(PeriodTask(manager, 1))
    }

    override fun subscribeAnalytics(analyticsEventCompletable: AnalyticsEmitter) {
        InAppLogger.debug("Subscribing to analytics events.")
        val publisher = target as AnalyticsBridge
        // Registers an adapter carrying the emitter under the "fiam" key and keeps the returned
        // handle on the publisher.
        publisher.handle = publisher.hub.registerListener("fiam", EventListenerAdapter(16).also { it.emitter = analyticsEventCompletable })
    }

    /**
     * Rewinds to offset 0 on every call, so each reader starts at the beginning. The same
     * descriptor object is returned each time, so all holders share that file position. An errno
     * failure surfaces as IOException.
     */
    override fun getFileDescriptor(): ParcelFileDescriptor {
        val descriptor = (target as DescriptorBox).value as ParcelFileDescriptor
        try {
            Os.lseek(descriptor.fileDescriptor, 0L, OsConstants.SEEK_SET)
            return descriptor
        } catch (e: ErrnoException) {
            throw IOException(e)
        }
    }

    override fun getSource(): Any = target as ConfigSnapshot

    /**
     * Outer left edge including decoration inset and margin: left 100, inset 8 and margin 4 give
     * 88.
     */
    override fun getLeftEdge(child: View): Int {
        val view = child
        val params = view.layoutParams as ItemLayoutParams
        val decorInsets = (view.layoutParams as ItemLayoutParams).decorInsets
        return view.left - decorInsets.left - params.leftMargin
    }

    /**
     * Mirror of getLeftEdge: right 200, inset 8 and margin 4 give 212.
     */
    override fun getRightEdge(child: View): Int {
        val view = child
        val params = view.layoutParams as ItemLayoutParams
        val decorInsets = (view.layoutParams as ItemLayoutParams).decorInsets
        return view.right + decorInsets.right + params.rightMargin
    }

    /**
     * Returns the sample output of the loader at groupIndex.
     */
    override fun getFragment(groupIndex: Int, childIndex: Int): SampleOutput {
        val item = (target as StreamPeriod).loaders[groupIndex] as TrackLoader
        return item.output
    }

    /**
     * A transport failure triggers one restart, as long as the period hasn't already retried; any
     * other failure, or a second one, is stored as the playback error.
     */
    fun setFailure(error: PlaybackFailure?) {
        val store = target as StreamPeriod
        if (error is TransportFailure && !store.retried) {
            StreamPeriod.restart(store)
        } else {
            store.playbackError = error
        }
    }

    override fun then(task: PendingTask): Any? = (target as Callable<*>).call()

    override fun onDownloadStarted(request: LoadTask?, availableBytes: Long, chunkLength: Long, isUnmeteredOnly: Boolean) {
        (request as DataLoadTask)
    }

    /**
     * Before preparation the error is held as pending and not retried. A BindException cause is
     * retried while the counter was below 3, so three retries occur and the fourth call returns
     * DONT_RETRY. Other errors record a playback failure tagged with the source URI.
     */
    override fun onDownloadError(request: LoadTask?, error: IOException, errorCount: Int): LoadAction {
        val task = request as DataLoadTask
        val store = target as StreamPeriod
        if (!store.prepared) {
            store.pendingError = error
        } else if (error.cause is BindException) {
            val retryCount = store.bindRetries
            store.bindRetries = retryCount + 1
            if (retryCount < 3) {
                return LoadActions.RETRY
            }
        } else {
            store.playbackError = PlaybackFailure(task.source.uri.toString(), error)
        }
        return LoadActions.DONT_RETRY
    }

    /**
     * With a non-zero load position, cancels the first loader whose loadable is this task and sets
     * the session state to 1. Otherwise it restarts once if no retry has happened yet.
     */
    override fun onProgress(request: LoadTask?, contentLength: Long, bytesDownloaded: Long) {
        val task = request as DataLoadTask
        val store = target as StreamPeriod
        if (store.loadPosition() != 0L) {
            for (index in store.loaders.indices) {
                val state = store.loaders[index] as TrackLoader
                if (state.info.loadable === task) {
                    state.cancel()
                    break
                }
            }
            store.session.state = 1
        } else if (!store.retried) {
            StreamPeriod.restart(store)
        }
    }

    /**
     * Any non-negative index returns the whole target list; a negative index returns an empty
     * list.
     */
    override fun getListOrEmpty(index: Long): List<*> = if (index >= 0L) {
        target as List<*>
    } else {
        Collections.emptyList<Any>()
    }

    override fun getItemCount(): Int {
        val target = target as androidx.recyclerview.widget.e
        return target.n - target.F()
    }

    /**
     * Only position 0 passes the check, and the result is always 0.
     */
    override fun getLongForPosition(position: Int): Long {
        Conditions.check(position == 0)
        return 0L
    }

    override fun getViewAt(position: Int): View =
        (target as androidx.recyclerview.widget.e).u(position)

    override fun getChildCount(): Int =
        (target as androidx.recyclerview.widget.e).E()

    /**
     * Identity comparison against the EMPTY constant, so an equal but distinct state counts as not
     * empty.
     */
    override fun isNotEmpty(state: Any?): Boolean = (state as EntryState) !== EntryState.EMPTY

    override fun onError(error: Throwable) {
        (target as Disposable2).onError(error)
    }

    override fun onComplete() {
    }

    /**
     * Relays a subscription onto the target's onSubscribe, while onSuccess maps to the target's
     * onComplete and this class's own onComplete does nothing.
     */
    override fun onNext(t: DisposableHolder) {
        (target as Disposable2).onSubscribe(t)
    }

    override fun onSuccess(t: Any?) {
        (target as Disposable2).onComplete()
    }

    /**
     * Builds a signal stream from the connect step merged with a zero-second timer, concatenated
     * with the disconnection signal. It subscribes an observer, links the emitter to it, and
     * publishes CONNECTING. Only then does it call connectGatt, so the subscriber is attached
     * before the GATT callback can fire.
     */
    override fun connectGatt(diskCache: ConnectEmitter) {
        val connection = target as GattConnector
        val initialState = ConnectStep(connection, 1)
        val step = StepSource(initialState, 4)
        val callbacks = connection.callbacks
        val unit = TimeUnit.SECONDS
        val delay = callbacks.timeouts.schedule(0L, unit, callbacks.scheduler)
        val mapper = SignalMapper(9)
        val mapped = MappedSignal(delay, mapper, 3)
        val disconnectAndCask = CombinedSource(1, step, mapped)
        val disconnects = callbacks.disconnections.signal
        val pipeline = StreamSource.concat(arrayOf<SignalSource>(disconnectAndCask, SignalAdapter(disconnects)))
        val stream: StreamSource = FilteredStream(pipeline, StreamSource.IDENTITY)
        val observer = GattObserver(diskCache, 0)
        // A NullPointerException passes through unchanged. Any other throwable is checked by
        // throwIfFatal and then wrapped as the cause of a new NullPointerException.
        try {
            stream.subscribe(ObserverAdapter(observer, 1))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            ErrorUtils.throwIfFatal(e)
            val wrapped = NullPointerException("subscribeActual failed")
            wrapped.initCause(e)
            throw wrapped
        }
        EmitterLinks.link(diskCache, observer)
        connection.stateRelay.relay.accept(ConnectionPhase.CONNECTING)
        val appContext = connection.appContext
        val device: BluetoothDevice = connection.device
        val gattCallback = callbacks.gattCallback
        GattLog.info("Connecting without reflection")
        // Connects with the holder's auto-connect flag through the shared callback.
        val gatt: BluetoothGatt = device.connectGatt(appContext.context, connection.autoConnect, gattCallback, 2)
        val reference = connection.gattHolder.reference
        // store the new gatt unless another one has already been stored
        while (!reference.compareAndSet(null, gatt) && reference.get() == null) {
        }
    }
}
