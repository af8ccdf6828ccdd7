/*
 * Bridges an asynchronous service binding to blocking code: a caller can wait on connectedLatch
 * and then read binder, which stays null when the service returns a null binding.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

class BindingWaiter : ServiceConnection {

    var binder: IBinder? = null

    val connectedLatch = CountDownLatch(1)

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        binder = service
        connectedLatch.countDown()
    }

    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }

    override fun onServiceDisconnected(name: ComponentName) {}

}
