package unnamed

import java.io.Closeable

/**
 * Combines a keyed context element with Closeable so owners can release it.
 */
abstract class CloseableKeyHolder : KeyedContextElement(), Closeable
