/*
 * Runs one of several unrelated jobs behind one Callable. The kind, fixed at construction, picks
 * the branch of call() and the type that target is cast to. The view, no-argument and service-stub
 * constructors set kind to 6, 7 and 8, while the general constructor takes it as given. Most kinds
 * return their result from call(), but kind 3 returns null and reports through postResult.
 */
package unnamed

import android.bluetooth.BluetoothGatt
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Process
import android.util.Base64
import android.view.View

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class BackgroundTask : Callable<Any?> {

    val kind: Int
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(view: View) {
        this.kind = 6
        // Held weakly so a queued task does not keep the view alive; if the view has been
        // collected, the task returns an empty string.
        this.target = WeakReference(view)
    }

    constructor() {
        this.kind = 7
    }

    constructor(airPlayMirroringProvider: ClientServiceStub, request: ServiceRequest, attributionTag: String?) {
        this.kind = 8
        this.target = airPlayMirroringProvider
    }

    @Throws(IOException::class)
    override fun call(): Any? = when (kind) {
            0 -> (target as ResultHolder).pending.get() as TaskResult

            1 -> {
                (target as PendingTask).run()
                null
            }

            2 -> {
                // Locked on the cache so that trimming and rebuilding do not interleave with other
                // code holding its lock. When journalWriter is null, no work is done.
                synchronized(target as JournalCache) {
                    (target as JournalCache).run {
                        if (journalWriter != null) {
                            trimToSize()
                            if (journalRebuildRequired()) {
                                rebuildJournal()
                                // Reset so that the next journalRebuildRequired check starts
                                // counting from zero.
                                redundantOpCount = 0
                            }
                        }
                    }
                }
                null
            }

            3 -> {
                val task = target as BackgroundWork
                task.invoked.set(true)
                try {
                    // Priority 10 is lower than the default priority of 0.
                    Process.setThreadPriority(10)
                    task.worker.doInBackground()
                    Binder.flushPendingCommands()
                } catch (ie: Throwable) {
                    task.cancelled.set(true)
                    throw ie
                } finally {
                    task.postResult(null)
                }
                null
            }

            4 -> {
                val impl = (target as GattConnection)
                val bluetoothGatt = impl.gatt
                bluetoothGatt.getServices()
            }

            5 -> {
                val bluetoothGatt = ((target as GattTask).target as GattReference).target as BluetoothGatt
                GattServices(bluetoothGatt.getServices())
            }

            6 -> {
                val view = (target as WeakReference<*>).get() as View?
                if (view != null && view.width != 0 && view.height != 0) {
                    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
                    view.draw(Canvas(bmp))
                    val baos = ByteArrayOutputStream()
                    // JPEG quality 10 out of 100 keeps the Base64 text small, and NO_WRAP keeps it
                    // on one line.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 10, baos)
                    Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
                } else
                    ""
            }

            7 -> {
                val eventProducersViewModel = (target as ProducerRegistry)
                ProducerSnapshot(eventProducersViewModel.producers)
            }

            else -> {
                val airPlayMirroringProvider = (target as ClientServiceStub)
                // These checks run first, so their failures surface before the
                // IllegalStateException, which is always thrown.
                airPlayMirroringProvider.host.ensureReady()
                val wifiManager = airPlayMirroringProvider.host.storage
                ComponentChecks.verify(wifiManager)
                wifiManager.checkInitialized()
                throw IllegalStateException("Unexpected call on client side")
            }
        }
}
