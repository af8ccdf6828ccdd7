/*
 * Zero-argument provider whose result depends on index. Index 0 resolves DeviceApi from the
 * scope's registry with no qualifier and no parameters; any other index asks the scope for
 * HomeViewModel.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class LazyDependencyProvider(
    val scope: ScopeOwner,
    val index: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // Nothing is cached here, so each invoke call resolves again.
        when (this.index) {
            0 -> return this.scope.let { scopeId ->
                scopeId.resolve().let { resolver ->
                    resolver.registry.get(
                        type = DeviceApi::class,
                        qualifier = null,
                        parameters = null
                    )
                }
            }

            else -> return this.scope.getViewModel(HomeViewModel::class, null, null)
        }
    }
}
