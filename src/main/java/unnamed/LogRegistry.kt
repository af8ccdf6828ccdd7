/*
 * Installs one handler on the root java.util.logging logger. The handler maps each record's level
 * and hands the record to a callback. The handler field keeps the installed handler so a later
 * call can swap it.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * Forwards the log records of the libraries that log through java.util.logging (OkHttp among
 * them) to the app's own logging, with their level mapped to a LogLevelType.
 */
object LogRegistry {
    private var handler: Handler? = null

    fun startForwardingLogsToContextLogs(forward: (LogLevelType, String, Throwable?) -> Unit) {
        val root = Logger.getLogger("")
        // Removes the earlier handler first, so repeated calls do not forward each record twice.
        handler?.let { root.removeHandler(it) }
        val newHandler = object : Handler() {
            override fun publish(record: LogRecord) {
                val level = record.level.intValue()
                // Thresholds compare intValue: CONFIG (700) lands on DEBUG, and FINER (400) on
                // VERBOSE.
                val type = when {
                    level >= Level.SEVERE.intValue() -> LogLevelType.ERROR
                    level >= Level.WARNING.intValue() -> LogLevelType.WARNING
                    level >= Level.INFO.intValue() -> LogLevelType.INFO
                    level >= Level.FINE.intValue() -> LogLevelType.DEBUG
                    else -> LogLevelType.VERBOSE
                }
                // A record with no message is forwarded as an empty string.
                forward(type, record.message ?: "", record.thrown)
            }

            override fun flush() {}

            override fun close() {}
        }
        root.addHandler(newHandler)
        handler = newHandler
    }
}
