/*
 * Turns content-change signals into a stream of the global animator duration scale. It registers
 * the observer for the URI and then, for each Unit received from the channel, reads the setting
 * and emits it. The observer is unregistered when the channel closes or the collector is
 * cancelled.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class SkinToneScaleObserver(private val contentResolver: ContentResolver, private val scaleUri: Uri, private val ownerClass: ContentObserver, private val scaleFlow: Channel<Unit>, private val context: Context) {

    suspend fun invoke(emittable: FlowCollector<Float>) {
        this.contentResolver.registerContentObserver(this.scaleUri, false, this.ownerClass)
        try {
            val iterator = this.scaleFlow.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                // Emits 1 when the setting has no value.
                val scale = Settings.Global.getFloat(this.context.contentResolver, "animator_duration_scale", 1f)
                emittable.emit(scale)
            }
        } finally {
            this.contentResolver.unregisterContentObserver(this.ownerClass)
        }
    }
}
