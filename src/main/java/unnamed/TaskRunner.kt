/*
 * Adapts one target object to many callback interfaces by casting target to the type each entry
 * point expects, and run and forward further branch on kind. run does EventStore database work: it
 * reads dropped-event counts into a metrics snapshot, deletes events older than the retention
 * window, clears dropped counts while stamping the upload time, or reloads events and dispatches
 * them. The other methods build a no-backup SQLite helper, send a byte message, set frame timing
 * from the display, persist the user, and complete, cancel or count down on results. A target
 * whose type does not match the kind throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.Display
import com.elvera.ioniq.model.home.HomeData
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture

// kind selects which target type and operation this instance serves
class TaskRunner(
    val target: Any?,
    val kind: Int,
) : Subscriber, Listener, Supplier, Handler2, Invoker,
    Completable, Consumer2, Function12 {

    override fun run(): Any? {
        val s = target

        // Kinds 5, 6 and 7 each end their transaction in finally, so an exception rolls it back;
        // any other kind reloads and dispatches events.
        when (kind) {

            5 -> {
                val f = s as EventStore

                val version = MetricsSnapshot.version

                val q = TaskQueue(6,false)
                q.head = null
                q.items = ArrayList()
                q.extra = null
                q.label = ""

                val map = HashMap<Any?, Any?>()

                val database = f.openDatabase()
                database.beginTransaction()

                val qm: MetricsSnapshot = try {
                    val query = database.rawQuery(
                         "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                         emptyArray()
                     )

                    // setTransactionSuccessful runs only after the reader returns, so an exception
                    // while reading rows leaves endTransaction to roll back.
                    val result = EventStore.runQuery(query, RowReader(f,map,q, 10)) as MetricsSnapshot
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }

                return qm
            }

            6 -> {
                // delete events older than the retention window
                val f = s as EventStore
                // The cutoff is now minus retention: with now at 10,000 ms and retention at 3,000
                // ms, rows with timestamp_ms below 7,000 are counted and deleted.
                val l = f.clock.now() - f.config.retentionMs

                val database = f.openDatabase()
                database.beginTransaction()
                val delete: Int = try {
                    val ss = arrayOf(l.toString())

                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        ss
                    )
                    // The per-transport counts use the same cutoff and the same transaction as the
                    // delete below, so they describe the rows about to be removed.
                    EventStore.runQuery(cursor, CallbackDispatcher2(f,18))

                    var d = database.delete("events", "timestamp_ms < ?", ss)
                    database.setTransactionSuccessful()
                    d
                } finally {
                    database.endTransaction()
                }
                return delete
            }

            7 -> {
                val holder = s as StoreOwner
                val i = holder.store as EventStore

                val db = i.openDatabase()
                db.beginTransaction()
                try {
                    val stmt1 = db.compileStatement(
                        "DELETE FROM log_event_dropped"
                    )
                    // Clearing the dropped counts and stamping the upload time commit together, so
                    // neither persists if the other fails.
                    stmt1.execute()

                    val nowMs = i.clock.now()
                    val stmt2 = db.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=$nowMs"
                    )
                    stmt2.execute()

                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }

                return null
            }


            else -> {
                val i = s as Dispatcher
                val source = i.source

                val loaded = (source as EventStore).loadAll(MultiTypeParser(7)) as Iterable<*>
                // Each loaded element is cast to Event and passed to the listener, so an element
                // of any other type throws.
                for (zc in loaded) {
                    val ad = zc as Event
                    i.listener.dispatch(ad, 1, false)
                }
            }
        }

        return null
    }


    override fun createOpenHelper(hs: Configuration): OpenHelper {
        val s = target as Context
        val c = hs.callback
        val b = hs.name


        // A null or empty name is rejected because this configuration places the database in the
        // no-backup directory.
        if (b == null || b.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return LazySQLiteOpenHelper(s, b, c, true, true)
    }

    fun sendMessage(bs: ByteArray) {

        // The payload is wrapped at default priority and sent with MultiTypeParser(25) as the
        // second send argument.
        val tc1 = Message(bs, Priority.DEFAULT, null)


        (target as Channel).send(
            tc1,
            MultiTypeParser(25)
        )

    }
    override fun invoke(p0: Any, p1: Any): Any? {
        val h = target as Call

        return  h.execute(p0,p1) as HomeData?
    }

    override fun accept(o: Any?) {
        (target as DispatchLambda).invoke(o)
    }


    fun updateRefreshRate(display: Display?) {

        val s = target as FrameReleaseHelper


        if (display != null) {
            // The interval is in nanoseconds per frame: 60 Hz gives 16,666,666 ns and a margin of
            // 13,333,332 ns after integer division.
            val interval = (1000000000.0 / display.refreshRate).toLong()
            s.refreshInterval = interval
            // margin is 80% of the frame interval
            s.releaseMargin = interval * 80L / 100
        } else {
            Log2.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Both fields receive the same constant, which replaces any earlier interval and
            // margin.
            s.refreshInterval = -9223372036854775807L
            s.releaseMargin = -9223372036854775807L
        }
    }

    override fun forward(o: Any?) {


        // Kinds 12 and 0 both invoke a DispatchLambda, and every other kind expects a
        // CaseDispatcher.
        when (kind) {

            12 -> {
                (target as DispatchLambda).invoke(o)
            }
            0 ->{
                (target as DispatchLambda).invoke(o)
            }
            else ->{

                 (target as CaseDispatcher).dispatch(o)
            }

        }
    }

    fun saveAndDispose(po: AtomicDisposable) {
        val s = target as UserSessionManager
        // The serialized user replaces user_data, and apply writes it asynchronously.
        s.isFresh = true

        val s1 = com.google.gson.Gson().toJson(s.user)!!

        val sp = s.sharedPrefs as PreferencesHolder

        val edit = sp.preferences.edit()
        edit.putString("user_data", s1)
        edit.apply()

        // getAndSet swaps in DISPOSED atomically, so disposal and clearing happen at most once,
        // only for the caller that received a non-DISPOSED previous value.
        val o = po.get()
        val d = DisposedState.DISPOSED
        if (o !== d) {
            val andSet = po.getAndSet(d) as DisposableHolder?
            if (andSet !== d) {
                try {
                    (po.target as Disposable2).dispose()
                } finally {
                    andSet?.clear()
                }
            }
        }
    }

    override fun onError(e: Exception) {
        (target as HomeViewModel).showErrorState()
    }

    override fun onComplete(ot: Result2) {
        // Kind 11 handles the Intent, kind 14 completes the holder with null, and any other kind
        // cancels the ScheduledFuture without interrupting it.
        when (kind) {

            11 -> {
                IntentHandler.handle(target as Intent)
            }
            14 -> {
                (target as Completer).holder.complete(null)
            }
            else ->{
                val f = (target as ScheduledFuture<*>)
                f.cancel(false)
            }
        }
    }

    override fun then(ot: Result2): Any? {
        // Each call releases one count of the latch, whatever the result.
        val h = target as CountDownLatch
        h.countDown()
        return null
    }
}
