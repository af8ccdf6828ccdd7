/*
 * Builds a new ChannelSegment from a key and an existing one; value.e must be non-null.
 */
package unnamed

class CreateSegmentReference : Function2<Long, ChannelSegment, ChannelSegment> {

    override fun invoke(key: Long, value: ChannelSegment) = ChannelSegment(key, value, value.e!!, 0)

    companion object {
        val instance = CreateSegmentReference()
    }
}
