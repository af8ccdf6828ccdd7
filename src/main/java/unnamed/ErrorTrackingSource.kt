/*
 * Wraps a Source so that any IOException from a read is stored in upstream.lastException and then
 * rethrown unchanged, while successful reads pass straight through.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ErrorTrackingSource(
    @JvmField val upstream: ExceptionHolder,
    source: Source
) : ForwardingSource(source) {

    override fun read(sink: Buffer, l: Long): Long {
        return try {
            delegate.read(sink, l)
        } catch (e: IOException) {
            upstream.lastException = e
            throw e
        }
    }
}
