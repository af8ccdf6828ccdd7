/*
 * Holds one untyped state object whose meaning depends on kind, and each method casts state to the
 * type it expects. Only the methods that match how the instance was built can be called on it. The
 * kind-only constructor creates the state itself: a MediaWindow for 2, an identity-based set for
 * 5, and a 20-capacity ArrayDeque for anything else. The other constructors take the state from
 * the caller: a ServiceHost sets kind 7 and a DefinitionHolder sets kind 3. Seeking combines
 * player queries such as timeline() and currentWindow() with seekInternal, and passes the
 * MediaWindow to each getWindow lookup.
 */
package unnamed

import android.content.Context
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap

// Shared base class; [kind] selects which behaviour the [state] object backs.
abstract class ComponentHolder :
    PlaybackController,
    ValueSource,
    CollectorFactory,
    ServiceContext {

    // Which of the merged behaviours this instance represents.
    @JvmField
    val kind: Int

    @JvmField
    val state: Any?

    private companion object {
        const val LIST = 0
    }

    /**
     * Stores seed as given, whatever the kind. Nothing ties the seed's type to kind, so a mismatch
     * shows up only later as a ClassCastException in some other call.
     */
    constructor(seed: Any?, kind: Int) {
        this.kind = kind
        state = seed
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> state = MediaWindow()
            5 -> state = Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>())
            else -> state = ArrayDeque<PooledItem>(20)
        }
    }

    constructor(host: ServiceHost?) {
        kind = 7
        Preconditions.checkNotNull(host)
        state = host
    }

    constructor(beanDefinition: DefinitionHolder) {
        kind = 3
        state = beanDefinition
    }

    override fun createCollector(ri: CollectorRequest): Collector {
        return SourceCollector(state as CollectorSource, 2)
    }

    override fun getItems(): List<ValueEntry> {
        return state as List<ValueEntry>
    }

    /**
     * True when the list is empty or holds exactly one entry that is itself trivial; a list of two
     * trivial entries is not trivial.
     */
    override fun isTrivial(): Boolean {
        return (state as List<ValueEntry>).let { s ->
            s.isEmpty() || (s.size == 1 && s[0].isTrivial())
        }
    }

    fun createInstance(t: TaskQueue): Any? {
        val logging = ModuleRegistrar.defaultConfig.isAt(1)
        val s = state as DefinitionHolder
        if (logging) {
            Interpolator.debug("| create instance for $s")
        }
        try {
            val s1 = t.parameters as DefinitionParameters
            val function = s.definition
            // A missing Koin instance raises IllegalStateException inside the try, so callers
            // receive it wrapped in AppException like any other failure.
            val koin = t.koin as KoinInstance?
                ?: throw IllegalStateException("Can't execute definition instance while this context is not registered against any Koin instance")
            return function.invoke(koin, s1)
        } catch (tr: Exception) {
            // Stack trace up to the first reflection frame.
            val trace = tr.stackTrace.takeWhile { ele ->
                !ele.className.startsWith("sun.reflect")
            }.joinToString("\n\t")
            val s2 = "$tr\n\t$trace"
            val b = ModuleRegistrar.defaultConfig
            val s3 = "Instance creation error : could not create instance for $s: $s2"
            // Every Exception from the definition is rethrown as AppException, with the original
            // exception as the cause.
            throw AppException(
                "Could not create instance for $s",
                tr
            )
        }
    }

    @Throws(AppException::class)
    abstract fun create(context: TaskQueue): Any

    abstract fun onFirstSubscriber()
    abstract fun onLastSubscriberRemoved()

    fun isRendererEnabled(i: Int): Boolean {
        return rendererHolder().flags.values.get(i)
    }

    fun isCurrentWindowSeekable(): Boolean {
        // Returns the current window's isLive() flag, or false when the timeline is empty.
        val v = timeline()
        if (v.isEmpty()) return false
        return v.getWindow(
            currentWindow(),
            state as MediaWindow,
            0L
        ).isLive()
    }

    fun isReadyToPlay(): Boolean {
        return playbackState() == 3 && playWhenReady() && bufferedPercentage() == 0
    }

    fun enqueueBounded(at: PooledItem) {
        val s = state as ArrayDeque<PooledItem>
        // Once 20 items are queued, further offers are dropped silently instead of growing the
        // deque.
        if (s.size < 20) {
            s.offer(at)
        }
    }

    abstract fun seekInternal(p0: Int, p1: Int, p2: Long, p3: Boolean)

    fun seekToNext() {
        if (!timeline().isEmpty() && !isPlayingAd()) {
            val v = timeline()
            // Repeat mode 1 is passed as 0, so mode 1 gives the same lookup as mode 0. A result of
            // -1 means there is no next window.
            val i = if (v.isEmpty()) -1 else {
                val r = currentWindow()
                val i3 = repeatMode()
                v.nextWindowIndex(r, if (i3 == 1) 0 else i3, shuffleModeEnabled())
            }
            if (i != -1) {
                val v1 = timeline()
                val i2 = if (v1.isEmpty()) -1 else {
                    val r = currentWindow()
                    val i3 = repeatMode()
                    v1.nextWindowIndex(r, if (i3 != 1) i3 else 0, shuffleModeEnabled())
                }
                if (i2 != -1) { // Seek to the next window.
                    // When the lookup lands on the current window, seekInternal gets true as its
                    // last flag; otherwise it gets false.
                    if (i2 == currentWindow()) {
                        seekInternal(currentWindow(), 9, -9223372036854775807L, true)
                    } else {
                        seekInternal(i2, 9, -9223372036854775807L, false)
                    }
                }
            } else if (isCurrentWindowSeekable()) {
                // When there is no next window, a live current window that is also dynamic is
                // sought again with the same position constant; otherwise nothing happens.
                val v1 = timeline()
                if (!v1.isEmpty() && v1.getWindow(currentWindow(), state as MediaWindow, 0L)
                        .isDynamic
                ) seekInternal(currentWindow(), 9, -9223372036854775807L, false)
            }
        }
    }

    fun seekToPrevious() {
        if (!timeline().isEmpty() && !isPlayingAd()) {
            val v = timeline()
            val i = if (v.isEmpty()) -1 else {
                val r = currentWindow()
                val i3 = repeatMode()
                v.previousWindowIndex(r, if (i3 == 1) 0 else i3, shuffleModeEnabled())
            }
            // c records whether a previous window exists, and both branches below depend on it.
            val c = i != -1
            // For a live current window that is not seekable, the only move is to the previous
            // window, or nothing when there is none; it never restarts the current window.
            if (isCurrentWindowSeekable()) {
                val v1 = timeline()
                if (!(!v1.isEmpty() && v1.getWindow(currentWindow(), state as MediaWindow, 0L).isSeekable)) {
                    if (c) {
                        val v2 = timeline()
                        val i2 = if (v2.isEmpty()) -1 else {
                            val r = currentWindow()
                            val i3 = repeatMode()
                            v2.previousWindowIndex(r, if (i3 != 1) i3 else 0, shuffleModeEnabled())
                        }
                        if (i2 != -1) { // Seek to the previous window.
                            if (i2 == currentWindow()) {
                                seekInternal(currentWindow(), 7, -9223372036854775807L, true)
                            } else {
                                seekInternal(i2, 7, -9223372036854775807L, false)
                            }
                        }
                    }
                    return
                }
            }
            // Otherwise, if a previous window exists and the position is at most 3000 ms, playback
            // moves back one window. For example, at 2500 ms it goes to the previous window, while
            // at 4000 ms it falls through and restarts the current one.
            if (c) {
                val s2 = positionMs()
                if (s2 <= 3000L) {
                    val v2 = timeline()
                    val i2 = if (v2.isEmpty()) -1 else {
                        val r = currentWindow()
                        val i3 = repeatMode()
                        v2.previousWindowIndex(r, if (i3 != 1) i3 else 0, shuffleModeEnabled())
                    }
                    if (i2 != -1) { // Seek to the previous window.
                        if (i2 == currentWindow()) {
                            seekInternal(currentWindow(), 7, -9223372036854775807L, true)
                        } else {
                            seekInternal(i2, 7, -9223372036854775807L, false)
                        }
                    }
                    return
                }
            }
            seekInternal(currentWindow(), 7, 0L, false) // Seek to the start of the current window.
        }
    }

    fun updateListener(o: Any?, z: Boolean) {
        val s = state as MutableSet<Any?>
        // The size is read before the change. onFirstSubscriber fires only when an add starts from
        // an empty set, and onLastSubscriberRemoved fires only when a successful remove empties
        // the set. The identity set matches listeners by reference, not by equals.
        val size = s.size
        if (z) {
            s.add(o)
            if (size == 0) {
                onFirstSubscriber()
            }
        } else if (s.remove(o) && size == 1) {
            onLastSubscriberRemoved()
        }
    }

    fun getSession(): Session {
        val session = (state as ServiceHost).session
        ServiceHost.checkReady(session)
        return session
    }

    fun getConnection(): Connection {
        val connection = (state as ServiceHost).connection
        ServiceHost.checkReady(connection)
        return connection
    }

    fun dispatchToChild() {
        val router = (state as ServiceHost).router
        ServiceHost.checkActive(router)
        router.dispatch()
    }

    override fun toString(): String {
        // Only kind 0 builds a custom string: "values=" followed by the array contents, or an
        // empty string when the list is empty. Every other kind uses the default toString.
        if (kind != LIST)
            return super.toString()
        return buildString {
                val s = state as List<Any?>
                if (s.isNotEmpty()) {
                    append("values=${s.toTypedArray().contentToString()}")
                }
            }
    }

    override fun getContext(): Context = (state as ServiceHost).context

    override fun getBackend(): Backend {
        return (state as ServiceHost).backend
    }

    override fun getStorage(): Storage {
        return (state as ServiceHost).storage
    }

    override fun getPanelController(): PanelController {
        val panelController = (state as ServiceHost).panelController
        ServiceHost.checkActive(panelController)
        return panelController
    }

    override fun getRouter(): Router {
        val router = (state as ServiceHost).router
        ServiceHost.checkActive(router)
        return router
    }
}
