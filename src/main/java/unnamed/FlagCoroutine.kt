package unnamed

suspend fun FlagHolder.flagCoroutine(
    block: suspend (FlagHolder) -> FlagHolder
): FlagHolder {
    // Awaits block completion and sets flag after
    return block(this).apply {
        flag.set(true)
    }
}
