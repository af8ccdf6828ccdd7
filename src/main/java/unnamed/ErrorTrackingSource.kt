package unnamed

import java.io.IOException

class ErrorTrackingSource(
    @JvmField val upstream: ExceptionHolder,
    source: ByteSource
) : DelegatingSource(source) {

    /**
     * Records the last IOException on upstream before rethrowing, so the caller can inspect it
     * after the read fails.
     */
    override fun read(sink: Buffer2, l: Long): Long {
        return try {
            delegate.read(sink, l)
        } catch (e: IOException) {
            upstream.lastException = e
            throw e
        }
    }
}
