/*
 * Starts a producer coroutine that runs the flow's collect block into a new channel built from the
 * flow's capacity and overflow policy, in a context derived from the flow's own, then collects the
 * emitter from that producer.
 */
package unnamed

suspend fun JobScope.produceChannelFlow(
    emitter: Emitter,
    flow: ChannelFlowCollector,
) {

    // A capacity of -3 is handed to the channel as -2.
    val capacity = flow.capacity.let { if (it == -3) -2 else it }

    val completion = null
    val block = ChannelFlowCollectBlock(flow, completion)

    val channel = ColorUtils.createChannel(capacity = capacity, onBufferOverflow = flow.onBufferOverflow)

    val context = newCoroutineContext(flow.context)

    val producer = ChannelProducer(context, channel)

    val start = CoroutineStart.ATOMIC

    producer.start(start, producer, block)

    collectEmitter(emitter, producer, true)
}
