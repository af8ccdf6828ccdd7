/*
 * Base for named items that carry an enabled flag, an optional owning TaskQueue and a timestamp
 * starting at -1; toString returns the name.
 */
package unnamed

import okhttp3.internal.concurrent.TaskQueue

abstract class NamedItem(val name: String, val enabled: Boolean) {
    var owner: TaskQueue? = null
    var timestamp: Long = -1

    abstract fun getDelay(): Long

    override fun toString(): String {
        return this.name
    }
}
