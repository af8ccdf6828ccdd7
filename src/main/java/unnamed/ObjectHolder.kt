/*
 * One class that serves many unrelated holder and callback roles. value holds the wrapped object,
 * kind records the role chosen at construction, and each method casts value to the type its role
 * needs. Several synchronized methods keep per-key state in a HashMap guarded by the instance
 * lock. Other methods add request headers (User-Agent, CSeq, Session) into a nested holder, count
 * down a latch, schedule callbacks on a popup's handler, apply window insets, or report load
 * results to a media source. Calling a method that doesn't match the construction fails at its
 * cast.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.SparseArray
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Field
import java.util.Objects
import java.util.concurrent.CountDownLatch

open class ObjectHolder : Pe0, xJ, Qn0, no0, ho0, bo0, Pv0, G70, Ks, sm0, sz0, G1, qW0, Hg0, CZ0 {
    var kind: Int = 0
    var value: Any? = null

    /**
     * Lazily created shared holder of kind 0. getInstance is synchronized, so concurrent first
     * calls create only one instance.
     */
    companion object {
        @JvmField
        var instance: ObjectHolder? = null

        @JvmField
        val defaultOptions = oD0(0, 0, 0, false, false)

        @JvmStatic
        @Synchronized
        fun getInstance(): ObjectHolder {
            if (instance == null) {
                instance = ObjectHolder(0)
            }
            return instance!!
        }
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    /**
     * Builds platform AudioAttributes from w9's content type, flags and usage. Two further fields
     * go to U9.a and V9.a only when a01.a is at least 29 and 32 respectively.
     */
    constructor(w9: W9) {
        kind = 3
        val builder = AudioAttributes.Builder().setContentType(w9.r).setFlags(w9.s).setUsage(w9.t)
        val sdk = a01.a
        if (sdk >= 29) {
            U9.a(builder, w9.u)
        }
        if (sdk >= 32) {
            V9.a(builder, w9.v)
        }
        value = builder.build()
    }

    /**
     * Chooses the container for value from kind. For example, kind 23 nests a kind-14 holder that
     * addHeader later reads as its header map. Any kind not listed leaves value null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> value = HashMap<X0, iJ0>()
            7 -> value = CountDownLatch(1)
            14 -> value = Fo.a()
            15 -> value = SparseArray<Any>(10)
            // A capacity of 8 / 0.75 + 1 = 11 lets at least eight entries fit before the map
            // resizes.
            18 -> value = LinkedHashMap<Any?, Any?>((8 / 0.75f + 1.0f).toInt())
            22 -> value = ArrayList<SB0>()
            23 -> value = ObjectHolder(14)
        }
    }

    /**
     * Runs the kind-23 constructor first so the nested header map exists before the standard
     * headers are added. Session is skipped when sessionId is null.
     */
    constructor(userAgent: String, cSeq: Int, sessionId: String?) : this(23) {
        addHeader("User-Agent", userAgent)
        addHeader("CSeq", cSeq.toString())
        if (sessionId != null) {
            addHeader("Session", sessionId)
        }
    }

    constructor(field: Field) {
        kind = 25
        value = field
        field.isAccessible = true
    }

    override fun C(factory: RI0): Gg0 {
        return DZ0(this)
    }

    override fun a(uri: Uri): Cx {
        return zR0(1, uri, value as ContentResolver)
    }

    /**
     * Both parts are trimmed, and the name is passed through hE0.b before lookup. Names with equal
     * results share one list, and a repeated name appends a value rather than replacing it.
     */
    fun addHeader(name: String, value: String) {
        val headerName = hE0.b(name.trim())
        val headerValue = value.trim()
        val headers = this.value as ObjectHolder
        ji.g(headerName, headerValue)
        val map = headers.value as Fo
        var values = map.get(headerName) as MutableCollection<String>?
        if (values == null) {
            values = ArrayList()
            map.put(headerName, values)
        }
        values.add(headerValue)
    }

    fun addHeaders(list: List<String>) {
        var i = 0
        while (i < list.size) {
            val line = list[i]
            // Splits at the first colon plus at most one following space. For example, "CSeq: 2"
            // gives name "CSeq" and value "2", and "Host: a:b" keeps "a:b" as the value. A line
            // without a colon is skipped.
            val parts = line.split(Regex(":\\s?"), 2)
            if (parts.size == 2) {
                addHeader(parts[0], parts[1])
            }
            i++
        }
    }

    @Synchronized
    fun processEvents(persistedEvents: tr0) {
        var entries: Set<Map.Entry<*, *>>? = null
        // If ou.b(persistedEvents) is true, or reading the entries throws (the error goes to
        // ou.a), entries stays null and the elvis return below exits without work.
        if (!ou.b(persistedEvents)) {
            try {
                entries = persistedEvents.r.entries
            } catch (e: Throwable) {
                ou.a(e, persistedEvents)
            }
        }
        for (entry in entries ?: return) {
            // Keys for which no state can be created are skipped together with their events.
            val state = getOrCreateState(entry.key as X0)
            if (state != null) {
                for (event in entry.value as List<K7>) {
                    state.a(event)
                }
            }
        }
    }

    /**
     * The latch is counted down on a result here and also in n and onCanceled, so a waiter on the
     * kind-7 latch wakes for every outcome.
     */
    override fun e(result: Any?) {
        (value as CountDownLatch).countDown()
    }

    fun getHeaders(): hE0 {
        return hE0(this)
    }

    override fun g(result: Any?) {
        (value as I1).run()
    }

    /**
     * Kind 5 yields the location-mode result. Below API 23 it is a ready value from qm0.r.r(true).
     * Otherwise it wraps a kind-17 holder, whose i method supplies the values, with both scheduler
     * calls given NG0.d. Kind 9 wraps an Aw, and every other kind builds jj from a context.
     */
    override fun get(): Any {
        when (kind) {
            5 -> {
                val sdk = Build.VERSION.SDK_INT
                val locationMode = (value as wB).get() as x80
                val single: s0
                if (sdk < 23) {
                    single = qm0.r.r(true)
                } else {
                    val source = ObjectHolder(locationMode, 17)
                    val callable = jj(source, 3)
                    val observable: ql0 = Jl0(callable, 0)
                    val scheduler = NG0.d
                    single = observable.t(scheduler).x(scheduler)
                }
                return single
            }
            9 -> return ww(value as Aw)
            else -> return jj((value as B10).r as Context)
        }
    }

    override fun h(view: View): Boolean {
        val behavior = value as SwipeDismissBehavior<View>
        if (behavior.s(view)) {
            // A layoutDirection of 1 means right-to-left. The view moves by its width to the left
            // when direction is 0 in RTL or 1 in LTR, and to the right otherwise. For example, a
            // 300-px view with direction 1 in LTR is offset by -300.
            val isRtl = view.layoutDirection == 1
            val direction = behavior.e
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            val listener = behavior.b
            if (listener != null) {
                listener.m(view)
            }
            return true
        }
        return false
    }

    /**
     * The current enabled state is emitted before the receiver is registered, so the first value
     * does not wait for a mode change.
     */
    override fun i(emitter: Bl0) {
        val locationMode = value as x80
        val enabled = locationMode.b.b()
        val receiver = w80(this, emitter)
        emitter.f(enabled)
        val intentFilter = IntentFilter("android.location.MODE_CHANGED")
        locationMode.a.registerReceiver(receiver, intentFilter)
        val unregister = Dr(1, this, receiver)
        kD.e(emitter, Uj(unregister))
    }

    override fun j(loadable: I70, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val task = loadable as Rq0
        val source = value as Lw
        val loadEventInfo = D70()
        source.I.q(loadEventInfo, task.t, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)
    }

    /**
     * The failure is reported and logged, and then source.x(true) runs as on success. Unlike u,
     * this leaves d0 at its previous value.
     */
    override fun k(loadable: I70, error: IOException, errorCount: Int): C70 {
        val task = loadable as Rq0
        val source = value as Lw
        val loadEventInfo = D70()
        source.I.F(loadEventInfo, task.t, error, true)
        R7.m("DashMediaSource", "Failed to resolve time offset.", error)
        source.x(true)
        return d10.B
    }

    /**
     * Cancels only the callbacks that m posted with this menu as their token.
     */
    override fun l(menu: Ie0, item: Qe0) {
        (value as sk).w.removeCallbacksAndMessages(menu)
    }

    /**
     * Clears all pending callbacks and finds menu in popup.y. It then posts a callback 200 ms
     * ahead for the entry after menu, or for null if menu is last, using menu as the token so l
     * can cancel it. A menu not in the list posts nothing.
     */
    override fun m(menu: Ie0, item: Qe0) {
        val popup = value as sk
        val handler: Handler = popup.w
        handler.removeCallbacksAndMessages(null)
        val infos = popup.y
        val size = infos.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (infos[index] as rk).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo: rk? = if (index < infos.size) infos[index] as rk else null
        val runnable = p(this, nextInfo, item, menu, 1)
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.w.postAtTime(runnable, menu, uptime)
    }

    override fun n(exception: Exception) {
        (value as CountDownLatch).countDown()
    }

    /**
     * Kind 6 stores the insets only when the toolbar layout fits system windows, requests layout
     * only on a change, and returns insets.a.c(). Every other kind treats value as a
     * CoordinatorLayout.
     */
    override fun o(view: View, insets: X41): X41 {
        when (kind) {
            6 -> {
                val toolbarLayout = value as CollapsingToolbarLayout
                val newInsets: X41? = if (toolbarLayout.fitsSystemWindows) insets else null
                if (!Objects.equals(toolbarLayout.R, newInsets)) {
                    toolbarLayout.R = newInsets
                    toolbarLayout.requestLayout()
                }
                return insets.a.c()
            }

            else -> {
                val layout = value as CoordinatorLayout
                if (!Objects.equals(layout.E, insets)) {
                    layout.E = insets
                    // willNotDraw is cleared when insets.d() is positive or a background exists.
                    // For example, a value of 0 with no background sets willNotDraw.
                    val hasInsets = insets.d() > 0
                    layout.F = hasInsets
                    layout.setWillNotDraw(!hasInsets && layout.background == null)
                    val impl = insets.a
                    if (!impl.m()) {
                        var i = 0
                        val childCount = layout.childCount
                        while (i < childCount) {
                            val child = layout.getChildAt(i)
                            if (child.fitsSystemWindows && (child.layoutParams as Mt).a != null && impl.m()) {
                                break
                            }
                            i++
                        }
                    }
                    // Layout is requested only when the insets changed. Unchanged insets are
                    // returned without further work.
                    layout.requestLayout()
                }
                return insets
            }
        }
    }

    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    /**
     * An IOException from the writer is swallowed, so the returned text holds only what was
     * written before the failure.
     */
    fun toJson(src: Any?): String {
        val buffer = StringWriter()
        try {
            val config = value as z30
            val jsonWriter = O30(buffer, config.a, config.b, config.c, config.d)
            jsonWriter.h(src)
            jsonWriter.j()
            jsonWriter.b.flush()
        } catch (e: IOException) {
        }
        return buffer.toString()
    }

    /**
     * Returns the factory of the first entry whose class a is assignable from modelClass, so list
     * order decides between matching supertypes. Returns null when nothing matches.
     */
    @Synchronized
    fun findFactory(modelClass: Class<*>): RB0? {
        val factories = value as ArrayList<*>
        val size = factories.size
        var i = 0
        while (i < size) {
            val entry = factories[i] as SB0
            if (entry.a.isAssignableFrom(modelClass)) {
                return entry.b
            }
            i++
        }
        return null
    }

    @Synchronized
    fun getStateFor(accessTokenAppIdPair: X0): iJ0? {
        return (value as HashMap<*, *>)[accessTokenAppIdPair] as iJ0?
    }

    /**
     * Each state's list size is read under that state's own lock while this holder's lock is also
     * held. A state flagged by ou.b, or whose read throws, counts as 0.
     */
    @Synchronized
    fun getTotalEventCount(): Int {
        var eventCount = 0
        for (item in (value as HashMap<*, *>).values) {
            val state = item as iJ0
            val size = synchronized(state) {
                if (!ou.b(state)) {
                    try {
                        state.c.size
                    } catch (e: Throwable) {
                        ou.a(e, state)
                        0
                    }
                } else {
                    0
                }
            }
            eventCount += size
        }
        return eventCount
    }

    override fun u(loadable: I70, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val task = loadable as Rq0
        val source = value as Lw
        val loadEventInfo = D70()
        source.I.u(loadEventInfo, task.t)
        // d0 becomes the loaded time minus elapsedRealtimeMs. For example, a loaded value of 5000
        // at elapsedRealtimeMs 1200 gives 3800.
        source.d0 = (task.w as Long) - elapsedRealtimeMs
        source.x(true)
    }

    /**
     * An existing state is returned unchanged. A new one is created only when w00.h returns
     * non-null identifiers for the rJ.a() context, and only then stored, so null never enters the
     * map.
     */
    @Synchronized
    fun getOrCreateState(accessTokenAppIdPair: X0): iJ0? {
        val states = value as HashMap<X0, iJ0>
        var state = states[accessTokenAppIdPair]
        if (state == null) {
            val context = rJ.a()
            val identifiers = w00.h(context)
            if (identifiers != null) {
                state = iJ0(identifiers, ji.o(context))
            }
        }
        if (state == null) {
            return null
        }
        states[accessTokenAppIdPair] = state
        return state
    }

    /**
     * Returns the map's live key view, so callers see later changes, and the lock covers only
     * obtaining the view.
     */
    @Synchronized
    fun getKeys(): Set<X0> {
        return (value as HashMap<X0, iJ0>).keys
    }

    /**
     * Forwards the range to value as J60. notifyRemoved below does the same for removals.
     */
    fun notifyInserted(positionStart: Int, itemCount: Int) {
        (value as J60).notifyItemRangeInserted(positionStart, itemCount)
    }

    fun notifyRemoved(positionStart: Int, itemCount: Int) {
        (value as J60).notifyItemRangeRemoved(positionStart, itemCount)
    }

}
