package unnamed

/**
 * True only for ShutDown; every other recomposer state gives false.
 */
internal val isShutDownState: suspend (RecomposerState) -> Boolean = { it == RecomposerState.ShutDown }
