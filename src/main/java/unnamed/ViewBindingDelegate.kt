/*
 * Packs several unrelated roles into one class, each chosen by a constructor: MediaCodec adapter,
 * fragment view-binding property, subtitle cue list, completion listener, per-thread value holder,
 * executor wrapper and lifecycle dispatcher. Each constructor stores its own objects in the
 * untyped delegate, buffers and cache fields. Each method casts them back to the types its
 * constructor stored, so calling a method on an instance built by a different constructor fails on
 * a cast.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View
import androidx.fragment.app.Fragment
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewBindingDelegate : MediaCodecAdapter, ReadOnlyProperty<Fragment, ViewHolder>, Subtitle, OnCompleteListener {
    val delegate: Any?
    var buffers: Any? = null
    var cache: Any? = null

    /**
     * Completion role: onComplete later drops key from the tracker's pending map and cancels this
     * timeout.
     */
    constructor(tracker: RequestTracker, key: String, timeout: ScheduledFuture<*>) {
        this.delegate = tracker
        this.buffers = key
        this.cache = timeout
    }

    /**
     * Binding role: buffers keeps the factory, and cache keeps the binding it builds, created on
     * the first getValue.
     */
    constructor(delegate: Fragment, viewBindingFactory: (View) -> ViewHolder) {
        this.delegate = delegate
        this.buffers = viewBindingFactory
        delegate.lifecycle.addObserver(ViewBindingLifecycleObserver(this))
    }

    /**
     * Dispatcher role: the no-argument Handler binds to the constructing thread's looper, where
     * postDispatchRunnable queues events.
     */
    constructor(owner: LifecycleOwner) {
        this.delegate = LifecycleRegistry(owner)
        this.buffers = Handler()
    }

    /**
     * Executor role: execute forwards to the wrapped service, while buffers and cache keep a
     * main-looper Handler and a MainThreadExecutor.
     */
    constructor(service: ExecutorService) {
        this.buffers = Handler(Looper.getMainLooper())
        this.cache = MainThreadExecutor(this, 2)
        this.delegate = ExecutorWrapper(service)
    }

    /**
     * Cue role: buffers holds start and end times interleaved per cue, and cache holds a sorted
     * copy used for event lookups. Example: cues [0, 5] and [2, 3] give times [0, 5, 2, 3] and
     * sorted times [0, 2, 3, 5].
     */
    constructor(cues: ArrayList<*>) {
        this.delegate = Collections.unmodifiableList(ArrayList(cues))
        val times = LongArray(cues.size * 2)
        this.buffers = times
        for (i in cues.indices) {
            val entry = cues[i] as CueEntry
            val index = i * 2
            times[index] = entry.startTimeUs
            times[index + 1] = entry.endTimeUs
        }
        val sortedTimes = Arrays.copyOf(times, times.size)
        this.cache = sortedTimes
        Arrays.sort(sortedTimes)
    }

    /**
     * Mode 4 sets up three weak-keyed maps. Any other mode sets up the per-thread holder: an
     * AtomicReference to an empty ThreadMap snapshot, plus a fresh lock object in buffers.
     */
    constructor(mode: Int) {
        when (mode) {
            4 -> {
                this.delegate = WeakHashMap<Any?, Any?>()
                this.buffers = WeakHashMap<Any?, Any?>()
                this.cache = WeakHashMap<Any?, Any?>()
            }
            else -> {
                this.delegate = AtomicReference<Any?>(ThreadMapDefaults.EMPTY)
                this.buffers = Any()
            }
        }
    }

    /**
     * The type argument is not stored. A null entries list becomes an empty list; otherwise
     * buffers holds an unmodifiable view that still reflects later changes to entries.
     */
    constructor(type: Int, name: String?, entries: ArrayList<*>?, data: ByteArray?) {
        this.delegate = name
        this.buffers = if (entries == null) Collections.emptyList<Any?>() else Collections.unmodifiableList(entries)
        this.cache = data
    }

    /**
     * Below API 21 the codec's buffer arrays are cached, because the per-index getInputBuffer and
     * getOutputBuffer calls exist only from API 21.
     */
    constructor(codec: MediaCodec) {
        this.delegate = codec
        if (PlatformUtil.SDK_INT < 21) {
            this.buffers = codec.inputBuffers
            this.cache = codec.outputBuffers
        }
    }

    override fun getEventTimeCount(): Int {
        return (cache as LongArray).size
    }

    /**
     * Polls with a zero timeout, so it never blocks. On -3, INFO_OUTPUT_BUFFERS_CHANGED, the
     * cached output array is refreshed on old APIs and the poll repeats, so callers never receive
     * that code.
     */
    override fun dequeueOutputBufferIndex(info: MediaCodec.BufferInfo): Int {
        var index: Int
        do {
            val codec = delegate as MediaCodec
            index = codec.dequeueOutputBuffer(info, 0L)
            if (index == -3 && PlatformUtil.SDK_INT < 21) {
                cache = codec.outputBuffers
            }
        } while (index == -3)
        return index
    }

    override fun releaseOutputBuffer(index: Int, render: Boolean) {
        (delegate as MediaCodec).releaseOutputBuffer(index, render)
    }

    override fun queueSecureInputBuffer(index: Int, cryptoInfo: DecoderCryptoInfo, presentationTimeUs: Long) {
        val frameworkCryptoInfo = cryptoInfo.frameworkCryptoInfo
        (delegate as MediaCodec).queueSecureInputBuffer(index, 0, frameworkCryptoInfo, presentationTimeUs, 0)
    }

    /**
     * Searches the sorted event times; a result past the end yields -1, meaning no further event
     * exists.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = cache as LongArray
        val index = PlatformUtil.binarySearchCeil(times, timeUs, false)
        return if (index >= times.size) -1 else index
    }

    override fun setVideoScalingMode(scalingMode: Int) {
        (delegate as MediaCodec).setVideoScalingMode(scalingMode)
    }

    override fun getOutputFormat(): MediaFormat {
        return (delegate as MediaCodec).outputFormat
    }

    override fun flush() {
        (delegate as MediaCodec).flush()
    }

    override fun getInputBuffer(index: Int): ByteBuffer? {
        if (PlatformUtil.SDK_INT >= 21) {
            return (delegate as MediaCodec).getInputBuffer(index)
        }
        return (buffers as Array<ByteBuffer>)[index]
    }

    override fun setOutputSurface(surface: Surface) {
        (delegate as MediaCodec).setOutputSurface(surface)
    }

    override fun setParameters(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    override fun getOutputBuffer(index: Int): ByteBuffer? {
        if (PlatformUtil.SDK_INT >= 21) {
            return (delegate as MediaCodec).getOutputBuffer(index)
        }
        return (cache as Array<ByteBuffer>)[index]
    }

    override fun releaseOutputBuffer(index: Int, renderTimeStampNs: Long) {
        (delegate as MediaCodec).releaseOutputBuffer(index, renderTimeStampNs)
    }

    /**
     * Indexes the sorted times, not the interleaved ones, and rejects any index outside 0 until
     * the count.
     */
    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index >= 0)
        val times = cache as LongArray
        Assertions.checkArgument(index < times.size)
        return times[index]
    }

    override fun dequeueInputBufferIndex(): Int {
        return (delegate as MediaCodec).dequeueInputBuffer(0L)
    }

    override fun setOnFrameRenderedListener(listener: FrameRenderedListener, handler: Handler) {
        val callback = FrameRenderedCallback(this, listener, 1)
        (delegate as MediaCodec).setOnFrameRenderedListener(callback, handler)
    }

    override fun queueInputBuffer(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * The pending map is edited under its own lock. cancel(false) stops the timeout without
     * interrupting it if it is already running.
     */
    override fun onComplete(task: Task) {
        val tracker = delegate as RequestTracker
        val key = buffers as String
        val timeout = cache as ScheduledFuture<*>
        synchronized(tracker.pending) {
            tracker.pending.remove(key)
        }
        timeout.cancel(false)
    }

    fun execute(runnable: Runnable) {
        (delegate as ExecutorWrapper).execute(runnable)
    }

    // The main thread's value is held directly; other threads look theirs up in a shared map.
    fun get(): Any? {
        val id = Thread.currentThread().id
        val value: Any?
        if (id == MainThread.id) {
            value = cache
        } else {
            // Other threads read the current map snapshot without locking. set swaps in a new map
            // when a new thread arrives, so a reader sees either the old map or the new one. A
            // negative find result means the thread has no value, giving null.
            val map = (delegate as AtomicReference<*>).get() as ThreadMap
            val index = map.find(id)
            value = if (index >= 0) map.values[index] else null
        }
        return value
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewHolder {
        (cache as ViewHolder?)?.let {
            return it
        }

        val fragment = delegate as Fragment
        val lifecycle = fragment.viewLifecycleOwner.lifecycle as LifecycleRegistry
        // Fails only when the view lifecycle state ranks below INITIALIZED.
        if (!lifecycle.state.isAtLeast(LifecycleState.INITIALIZED)) {
            throw IllegalStateException("Should not attempt to get bindings when Fragment views are destroyed.")
        }

        val view = fragment.requireView()
        return (buffers as (View) -> ViewHolder).invoke(view).also { this.cache = it }
    }

    override fun release() {
        buffers = null
        cache = null
        (delegate as MediaCodec).release()
    }

    /**
     * Any previously stored runnable is run synchronously first, so an earlier event is dispatched
     * before the new one, which is posted at the front of the handler queue.
     */
    fun postDispatchRunnable(event: LifecycleEvent) {
        (cache as DispatchRunnable?)?.run()
        val runnable = DispatchRunnable(delegate as LifecycleRegistry, event)
        cache = runnable
        (buffers as Handler).postAtFrontOfQueue(runnable)
    }

    @Suppress("UNCHECKED_CAST")
    fun set(value: Any?) {
        val id = Thread.currentThread().id
        if (id == MainThread.id) {
            cache = value
        } else {
            synchronized(buffers!!) {
                val reference = delegate as AtomicReference<Any?>
                val map = reference.get() as ThreadMap
                val index = map.find(id)
                if (index >= 0) {
                    map.values[index] = value
                    return
                }
                reference.set(map.plus(value, id))
            }
        }
    }

    /**
     * A cue is active when start <= timeUs < end; with times [0, 5], a timeUs of 5 excludes it.
     * Cues whose line equals -Float.MAX_VALUE are set aside for line assignment, and the rest are
     * returned unchanged.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val cues = ArrayList<Cue>()
        val unsetLineEntries = ArrayList<CueEntry>()
        var index = 0
        while (true) {
            val entries = delegate as List<*>
            if (index >= entries.size) {
                break
            }
            var timeIndex = index * 2
            val times = buffers as LongArray
            if (times[timeIndex] <= timeUs) {
                timeIndex++
                if (timeUs < times[timeIndex]) {
                    val entry = entries[index] as CueEntry
                    val cue = entry.cue
                    if (cue.line == -3.4028235E38f) {
                        unsetLineEntries.add(entry)
                    } else {
                        cues.add(cue)
                    }
                }
            }
            index++
        }
        // Cues without a set line get consecutive lines in sorted order.
        Collections.sort(unsetLineEntries, IndexedComparator(28))
        for (i in unsetLineEntries.indices) {
            val builder = unsetLineEntries[i].cue.buildUpon()
            // Example: the first sorted cue without a set line gets line -1.0, and the second gets
            // -2.0.
            builder.line = (-1 - i).toFloat()
            builder.lineType = 1
            cues.add(builder.build())
        }
        return cues
    }
}
