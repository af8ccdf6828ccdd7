/*
 * Mutable holder for one IOException; null means nothing has been recorded yet.
 */
package unnamed

import java.io.IOException

/**
 * Keeps the last IOException that ErrorTrackingSource saw while reading, so that it can be
 * rethrown after the read failed.
 */
class ExceptionHolder {
    @JvmField
    var lastException: IOException? = null
}
