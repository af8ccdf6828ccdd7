/*
 * Emits a list built from a new InitItem to the collector, then hands a LibraryLoadingCoroutine
 * holding the initializer and collector to CoroutineRunner.runIn on MainScopeHolder.MAIN.
 */
package unnamed

class InitCoroutine(@JvmField val initializer: Initializer) : suspend (ValueCollector) -> Unit {
    override suspend fun invoke(dispatcher: ValueCollector) {
        val list: List<*> = ListUtils.listOf(InitItem())
        dispatcher.emit(list)
        CoroutineRunner.runIn(MainScopeHolder.MAIN, LibraryLoadingCoroutine(initializer, dispatcher))
    }
}
