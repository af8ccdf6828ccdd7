/*
 * Process-wide singleton. Of its state, only a lazily created random UUID string is used, which
 * serves as the anonymous device GUID.
 */
package unnamed

import android.hardware.SensorManager
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object DeviceInfoHolder {

    @Volatile
    private var isInitialized = false

    private var screenshotObserver: V11? = null
    private var sensorManager: SensorManager? = null
    private var anonymousAppDeviceGUID: String? = null
    private val sensorListener = W11()
    private val sendEnabled = AtomicBoolean(true)
    private val sendInitialized = AtomicBoolean(false)

    /**
     * Returns null when ou.b(...) is true. Otherwise the first call stores a random UUID and later
     * calls return that string. A throw goes to ou.a and yields null.
     */
    internal fun getAnonymousAppDeviceGUID(): String? {
        if (ou.b(DeviceInfoHolder::class.java)) {
            return null
        }

        try {
            return anonymousAppDeviceGUID ?: UUID.randomUUID().toString().also {
                anonymousAppDeviceGUID = it
            }
        } catch (t: Throwable) {
            ou.a(t, DeviceInfoHolder::class.java)
        }

        return null
    }


}
