/*
 * Turns accelerometer readings into shake callbacks: each event's three axis values are divided by
 * standard gravity and combined into one magnitude in g, which is compared to a threshold. Every
 * callback first asks CrashShield whether this object is marked as crashing and returns early if
 * so, and any throwable raised while handling an event goes to CrashShield instead of propagating.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class AccelerometerListener : SensorEventListener {

    var shakeListener: ShakeCallback? = null

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            // Without a listener the event is ignored and no maths runs.
            shakeListener?.let {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                val gX = (x / SensorManager.GRAVITY_EARTH).toDouble()
                val gY = (y / SensorManager.GRAVITY_EARTH).toDouble()
                val gZ = (z / SensorManager.GRAVITY_EARTH).toDouble()

                // At rest this is about 1 g; a reading of (0, 0, 29.4) m/s² gives about 3.0 g and
                // fires onShake.
                val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
                // Shake threshold in units of g
                if (gForce > 2.3) {
                    it.onShake()
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(e, this)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashShield.isObjectCrashing(this)) return
    }
}
