package unnamed

import java.util.concurrent.TimeUnit
import okio.Timeout

/**
 * This timeout uses a background thread to take action when the timeout occurs.
 *
 * Subclasses override [timedOut] to take action when a timeout occurs.
 */
open class AsyncTimeout : Timeout() {
    /**
     * Null if this timeout is not in the queue or is the last in it. Otherwise this is the next
     * node in the queue.
     */
    var next: AsyncTimeout? = null

    /** If scheduled, this is the time that the watchdog should time this out.  */
    var timeoutAt = 0L

    /**
     * Set while queued, so a second `enter` without `exit` throws.
     */
    var inQueue = false

    /** Hook for subclasses; does nothing by default. */
    open fun timedOut() {}

    fun enter() {
        val timeoutNanos: Long = this.timeoutNanos()
        val hasDeadline: Boolean = this.hasDeadline()
        if (timeoutNanos == 0L && !hasDeadline) {
            return  // No timeout and no deadline? Don't bother with the queue.
        }

        synchronized(AsyncTimeout::class.java) {
            if (inQueue) throw IllegalStateException("Unbalanced enter/exit")
            inQueue = true
            // The head is a sentinel that never times out. The first `enter` creates it and starts
            // the watchdog as a daemon, so it never keeps the process alive.
            if (head == null) {
                head = AsyncTimeout()
                val thread: Thread = Watchdog("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }

            val startNanos = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap around,
                // Math.min() is undefined for absolute values, but meaningful for relative ones.
                timeoutAt = startNanos + minOf(timeoutNanos, deadlineNanoTime() - startNanos)
            } else if (timeoutNanos != 0L) {
                timeoutAt = startNanos + timeoutNanos
            } else if (hasDeadline) {
                // Deadline only: `deadlineNanoTime()` is already absolute.
                timeoutAt = deadlineNanoTime()
            } else {
                // Unreachable, since the early return handles the no-timeout, no-deadline case.
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos: Long = timeoutAt - startNanos
            var prev = head!!
            while (true) {
                // Strict comparison places a node after existing ones with the same deadline.
                if (prev.next == null || remainingNanos < prev.next!!.timeoutAt - startNanos) {
                    next = prev.next
                    prev.next = this
                    break
                }
                prev = prev.next!!
            }

            // Wake the watchdog thread when this node became the first in the queue.
            if (prev === head) {
                (AsyncTimeout::class.java as Object).notify()
            }
        }

    }

    /** Returns true if the timeout occurred.  */
    fun exit(): Boolean {
        synchronized(AsyncTimeout::class.java) {
            // Returns false when `enter` never queued this node.
            if (!inQueue) return false
            inQueue = false

            // Remove the node from the linked list.
            var prev = head
            while (prev != null) {
                if (prev.next == this) {
                    prev.next = next
                    next = null
                    return false
                }
                prev = prev.next
            }

            // The node wasn't found in the linked list: it must have timed out!
            return true
        }
    }

    companion object {
        /**
         * 60 s is 60000 ms, or 60000000000 ns.
         */
        val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
        val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /**
         * Head of the queue of pending timeouts, guarded by AsyncTimeout.class. Its next points to the
         * first pending node. Null until the watchdog thread is started.
         */
        var head: AsyncTimeout? = null
    }
}
