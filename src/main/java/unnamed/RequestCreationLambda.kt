/*
 * When invoked, asks the node's painter factory to create a bounds source from the request's
 * source, options and the request itself. It stores the result in resultRef for the caller to
 * read.
 */
package unnamed

import kotlin.jvm.internal.Ref

class RequestCreationLambda(
    @JvmField val resultRef: Ref.ObjectRef<BoundsSource?>,
    @JvmField val node: PainterModifierNode,
    @JvmField val request: LoadRequest
) : () -> Unit {
    override fun invoke() {
        val factory = node.painterSource
        val params = request.params
        resultRef.element = factory.create(params.source(), params.options.value, request)
    }
}
