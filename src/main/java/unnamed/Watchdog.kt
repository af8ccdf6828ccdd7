/*
 * Every read and change of the AsyncTimeout queue here happens while holding the AsyncTimeout
 * class monitor. wait releases that lock while the thread sleeps. timedOut() is called after the
 * lock is left, so a slow callback never blocks other users of the queue.
 */
package unnamed

/**
 * The thread that AsyncTimeout starts: it waits for the earliest queued AsyncTimeout to run out,
 * takes it off the queue and calls its timedOut(). It ends once the queue has stayed empty for
 * AsyncTimeout.IDLE_TIMEOUT_MILLIS; the next enter() then starts a new one.
 */
class Watchdog(name: String) : Thread(name) {

    override fun run() {
        while (true) {
            try {
                var timedOut: AsyncTimeout? = null
                synchronized(AsyncTimeout::class.java) {
                    timedOut = awaitTimeout()
                    // The queue stayed empty: this thread ends and the next enter() starts another.
                    if (timedOut === AsyncTimeout.head) {
                        AsyncTimeout.head = null
                        return
                    }
                }
                // timedOut is null when the wait ended early, through a wake-up or a deadline not
                // yet reached. The loop then looks at the queue again.
                timedOut?.timedOut()
            } catch (ignored: InterruptedException) {
            }
        }
    }

    /**
     * Returns the node that timed out and is now off the queue, null if the wait ended early, or
     * the head when the queue stayed empty for the whole idle timeout. Called holding the lock.
     */
    private fun awaitTimeout(): AsyncTimeout? {
        val lock = AsyncTimeout::class.java as Object
        // head is a placeholder node, so the earliest timeout is its next.
        val node = AsyncTimeout.head!!.next
        if (node == null) {
            val startNanos = System.nanoTime()
            lock.wait(AsyncTimeout.IDLE_TIMEOUT_MILLIS)
            // Both conditions must hold. A node queued during the wait, or a wake-up before the
            // full idle time, keeps the thread alive.
            return if (AsyncTimeout.head!!.next == null &&
                System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS
            ) AsyncTimeout.head else null
        }
        var waitNanos = node.timeoutAt - System.nanoTime()
        if (waitNanos > 0) {
            // wait takes whole milliseconds plus a nanosecond remainder below one million. For
            // example, 2,500,000 ns becomes 2 ms and 500,000 ns.
            val waitMillis = waitNanos / 1000000L
            waitNanos -= waitMillis * 1000000L
            lock.wait(waitMillis, waitNanos.toInt())
            // Null is returned even if the deadline has now passed, so the next pass re-reads the
            // queue, which may have changed while the lock was released.
            return null
        }
        AsyncTimeout.head!!.next = node.next
        node.next = null
        return node
    }
}
