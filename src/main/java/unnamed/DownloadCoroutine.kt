/*
 * Runs a collector against a sink in one of three ways, chosen by which start mode object it
 * holds. EAGER drains at once, LAZY waits for the sink's first watcher and then drains, and every
 * other mode turns the watcher stream into commands that drive the run step.
 */
package unnamed

import kotlin.coroutines.EmptyCoroutineContext

class DownloadCoroutine(
    val connectionState: StartMode,
    val collector: Pipe,
    val source: PipeSink,
    val threshold: Float?
) {
    suspend fun run(scope: CoroutineHost) {
        // Modes are compared with ===, so only these exact StartModes instances pick the first two
        // branches; anything else falls to the command branch.
        when {
            // Start draining right away
            connectionState === StartModes.EAGER -> {
                collector.drainTo(source)
            }
            // Any other mode: follow the commands the mode derives from the sink's watchers
            connectionState !== StartModes.LAZY -> {
                val expensiveSource = source.watchers()
                val rawResult = ChannelPipe(ModeCommandBlock(connectionState, null), expensiveSource, EmptyCoroutineContext, -2, BufferPolicy.SUSPEND)
                val resultChannel = Pipes.distinct(Pipes.distinct(TransformPipe(18, rawResult, CommandStep(2, null))))

                // The collector, sink and threshold go into the command block, wrapped by
                // LatestBlock, which receives the command stream built above.
                val commandBlock = RunCommandBlock(collector, source, threshold, null)
                val deboucedSource = LatestBlock(commandBlock, null)
                // The pipe's own output goes to DiscardSink, so this branch matters only for what
                // the blocks do while the pipe is being drained.
                PipeBuffers.buffer(ChannelPipe(deboucedSource, resultChannel, EmptyCoroutineContext, -2, BufferPolicy.SUSPEND), null, 0, BufferPolicy.SUSPEND, 1)
                    .drainTo(DiscardSink.INSTANCE)
            }
            // Lazy mode: wait for the first watcher, then drain
            else -> {
                val expensiveSource = source.watchers()

                // Suspends here until a watcher passes the check, so nothing is drained before
                // then.
                Pipes.awaitFirst(expensiveSource, WatcherCheck(2, null))

                collector.drainTo(source)
            }
        }
    }
}
