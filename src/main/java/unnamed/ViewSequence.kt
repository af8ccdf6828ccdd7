/*
 * Iterable whose every iterator starts anew from the same source, start index and filter.
 */
package unnamed

class ViewSequence(
    private val source: DM0,
    private val start: Int,
    marker: hV,
    private val filter: S3,
) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = gV(source, start, null, filter)
}
