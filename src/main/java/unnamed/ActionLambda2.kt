/*
 * Runs one of two actions on the presenter: kind 0 calls handleAction, and any other kind releases
 * it from TokenStore, but only while its state is active.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ActionLambda2(val presenter: FocusNode, val kind: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> presenter.handleAction()
            else -> {
                val node = presenter
                if (node.state.isActive) {
                    TokenStore.release(node)
                }
            }
        }
    }
}
