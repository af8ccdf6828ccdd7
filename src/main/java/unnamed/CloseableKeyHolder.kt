/*
 * Abstract base joining a coroutine dispatcher and Closeable for subclasses.
 */
package unnamed

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher

abstract class CloseableKeyHolder : CoroutineDispatcher(), Closeable
