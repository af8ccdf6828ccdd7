/*
 * Base okio Source that hands timeout and close to a wrapped delegate; subclasses supply read.
 */
package unnamed

import okio.Source

abstract class ForwardingSource(val delegate: Source) : Source {

    final override fun timeout() = delegate.timeout()

    override fun close() {
        delegate.close()
    }

    final override fun toString() = "${javaClass.simpleName}($delegate)"

}
