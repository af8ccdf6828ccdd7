/*
 * readValue ignores the map and always returns the value it was given.
 */
package unnamed

/**
 * Static Wrapper for [CompositionValueSource]
 */
data class StaticValueHolder<out V : Any?>(
    val value: V,
) : CompositionValueSource<V> {
    override fun readValue(
        map: LocalValueMap,
    ): V = value
}
