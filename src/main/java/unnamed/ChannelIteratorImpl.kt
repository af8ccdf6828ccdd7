/*
 * Iterates over a ChannelBuffer with the hasNext/next protocol. hasNext claims the next receive
 * index, reads that cell and stores the outcome in receiveResult, and next hands that outcome out
 * exactly once. When the cell holds no element yet, hasNext parks a cancellable waiter in the cell
 * and suspends; the waiter is later resumed with true, false or the close cause. receiveResult and
 * waiter are the state shared by hasNext, next and onCancellation, and each next call must follow
 * its own hasNext call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ChannelIteratorImpl(
    @JvmField val channel: ChannelBuffer
) : ChannelIteratorBase {
    // Stores the element retrieved by `hasNext()`, or the special
    // `NO_RECEIVE_RESULT` and `CHANNEL_CLOSED` markers.
    @JvmField
    var receiveResult: Any? = ChannelConstants.NO_RECEIVE_RESULT

    // The waiter suspended in `hasNext()`, if any.
    @JvmField
    var waiter: CancellableWaiter? = null

    // ------ hasNext ------

    // Returns true or false, or the suspension marker of the waiter when it has to wait.
    fun hasNext(continuation: ContinuationImpl): Any? {
        val channel = this.channel
        var segment = ChannelBuffer.receiveSegmentUpdater.get(channel) as BufferSegment
        var result: Any? = null
        var index = 0
        var r = 0L
        while (true) {
            // Checked before each index is claimed: a closed channel ends iteration with false, or
            // rethrows the close cause when there is one.
            if (channel.isClosed(true, ChannelBuffer.sendersAndCloseStatusUpdater.get(channel))) {
                receiveResult = ChannelConstants.CHANNEL_CLOSED
                val cause = channel.closeCause()
                if (cause != null) {
                    StackRecovery.mode
                    throw cause
                }
                return false
            }
            // getAndIncrement gives every receiver its own index even under concurrency. The index
            // splits into a segment id and a cell; with a segment size of 32, for example, r = 70
            // means segment 2, cell 6.
            r = ChannelBuffer.receiversUpdater.getAndIncrement(channel)
            val segmentSize = ChannelConstants.SEGMENT_SIZE
            val id = r / segmentSize
            index = (r % segmentSize).toInt()
            if (segment.id != id) {
                // A null segment makes the loop claim a fresh index instead of retrying the same
                // one.
                segment = channel.findSegmentReceive(id, segment) ?: continue
            }
            // No waiter is passed on this first try, so the cell can answer SUSPEND_NO_WAITER but
            // never SUSPEND.
            result = channel.updateCellReceive(segment, index, r, null)
            if (result === ChannelConstants.SUSPEND) {
                throw IllegalStateException("unreachable")
            }
            if (result !== ChannelConstants.FAILED) {
                break
            }
            // FAILED means this cell cannot be used, and the loop moves on to the next index;
            // cleanPrev is called only when r is below the senders counter.
            if (r < channel.sendersCounter()) {
                segment.cleanPrev()
            }
        }
        if (result === ChannelConstants.SUSPEND_NO_WAITER) {
            // No element yet: suspend until one arrives or the channel closes
            val waiter = CoroutineSupport.getOrCreateCancellable(continuation.intercepted())
            run complete@{
                try {
                    // Set before the cell is updated with this iterator, so whoever later finds
                    // the iterator in the cell can reach the waiter.
                    this.waiter = waiter
                    val updated = channel.updateCellReceive(segment, index, r, this)
                    // SUSPEND means the iterator now sits in the cell: cancellation is tied to
                    // that segment and cell, and the coroutine stays suspended.
                    if (updated === ChannelConstants.SUSPEND) {
                        onCancellation(segment, index)
                        return@complete
                    }
                    var handler: UndeliveredElementHandler? = null
                    val context = waiter.context
                    val onUndeliveredElement = channel.onUndeliveredElement
                    // The cell was lost between the two tries. The retry loop repeats the claim
                    // loop but passes this, so it can suspend directly.
                    if (updated === ChannelConstants.FAILED) {
                        if (r < channel.sendersCounter()) {
                            segment.cleanPrev()
                        }
                        var retrySegment = ChannelBuffer.receiveSegmentUpdater.get(channel) as BufferSegment
                        var retryResult: Any? = null
                        while (true) {
                            if (channel.isClosed(true, ChannelBuffer.sendersAndCloseStatusUpdater.get(channel))) {
                                // Closed while retrying: the waiter is cleared before it is
                                // resumed with false or with the close cause.
                                val pending = this.waiter!!
                                this.waiter = null
                                receiveResult = ChannelConstants.CHANNEL_CLOSED
                                val cause = channel.closeCause()
                                if (cause == null) {
                                    pending.resumeWith(Result.success(false))
                                } else {
                                    pending.resumeWith(Result.failure(cause))
                                }
                                return@complete
                            }
                            val retryR = ChannelBuffer.receiversUpdater.getAndIncrement(channel)
                            val segmentSize = ChannelConstants.SEGMENT_SIZE
                            val retryId = retryR / segmentSize
                            val retryIndex = (retryR % segmentSize).toInt()
                            if (retrySegment.id != retryId) {
                                retrySegment = channel.findSegmentReceive(retryId, retrySegment) ?: continue
                            }
                            retryResult = channel.updateCellReceive(retrySegment, retryIndex, retryR, this)
                            if (retryResult === ChannelConstants.SUSPEND) {
                                onCancellation(retrySegment, retryIndex)
                                return@complete
                            }
                            if (retryResult !== ChannelConstants.FAILED) {
                                break
                            }
                            if (retryR < channel.sendersCounter()) {
                                retrySegment.cleanPrev()
                            }
                        }
                        // With the iterator passed to the cell, SUSPEND_NO_WAITER cannot be
                        // answered.
                        if (retryResult === ChannelConstants.SUSPEND_NO_WAITER) {
                            throw IllegalStateException("unexpected")
                        }
                        // An element was received: it is stored for next and the waiter is
                        // cleared. When the channel has onUndeliveredElement, a handler carrying
                        // the element and the waiter's context is passed to resume.
                        retrySegment.cleanPrev()
                        receiveResult = retryResult
                        this.waiter = null
                        if (onUndeliveredElement != null) {
                            handler = UndeliveredElementHandler(onUndeliveredElement, retryResult, context)
                        }
                    } else {
                        segment.cleanPrev()
                        receiveResult = updated
                        this.waiter = null
                        if (onUndeliveredElement != null) {
                            handler = UndeliveredElementHandler(onUndeliveredElement, updated, context)
                        }
                    }
                    // hasNext resumes with true; the element itself travels through receiveResult.
                    waiter.resume(true, handler)
                } catch (e: Throwable) {
                    // Any failure releases the waiter's claim before the exception propagates.
                    waiter.releaseClaimed()
                    throw e
                }
            }
            return waiter.getResult()
        }
        segment.cleanPrev()
        receiveResult = result
        return true
    }

    // ------ next ------

    operator fun next(): Any? {
        // Read the result stored by `hasNext()`.
        val result = receiveResult
        val noResult = ChannelConstants.NO_RECEIVE_RESULT
        // Calling next without hasNext, or twice after one hasNext, throws IllegalStateException
        // because the field is reset right after reading.
        check(result !== noResult) { "`hasNext()` has not been invoked" }
        receiveResult = noResult
        // Throw the receive exception if the channel is closed, return
        // the element otherwise.
        if (result === ChannelConstants.CHANNEL_CLOSED) {
            // CHANNEL_CLOSED stored by hasNext turns into the channel's receive exception here.
            val error = channel.receiveException()
            StackRecovery.mode
            throw error
        }

        return result
    }

    // ------ cancellation ------

    override fun onCancellation(segment: QueueSegment, index: Int) {
        // Does nothing when no waiter is parked.
        waiter?.onCancellation(segment, index)
    }
}
