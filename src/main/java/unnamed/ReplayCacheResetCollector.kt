/*
 * Turns sentinel into sharing commands: a positive value emits START at once; otherwise it waits
 * stopTimeout, emits STOP and waits replayExpiration only when that is positive, and then emits
 * STOP_AND_RESET_REPLAY_CACHE.
 */
package unnamed

suspend fun replayCacheResetCollector(config: SubscriptionTimeouts, collector: Emitter, sentinel: Int) {

    if (sentinel > 0)
        collector.emit(SharingCommand.START)
    else {
        delay(config.stopTimeout)
        if (config.replayExpiration > 0L) {
            collector.emit(SharingCommand.STOP)
            delay(config.replayExpiration)
        }
        collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
    }
}
