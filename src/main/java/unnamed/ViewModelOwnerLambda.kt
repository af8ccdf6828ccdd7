package unnamed

import kotlin.TypeCastException

/**
 * Supplies lazy dependencies for the dashboard; kind 0 gets the units converter, kind 1 the host
 * activity, and anything else the news view model.
 */
internal class ViewModelOwnerLambda(
    private val owner: DashboardFragment,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (ScopeResolver.resolve(owner).rootScope as ComponentRegistry).get(
                UnitsConverter::class, null, null
            )

            // A fragment with no activity fails here, with the same message a failed non-null cast
            // would give.
            1 -> owner.activity
                ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")

            else -> ViewModelResolver.resolve(
                owner, NewsViewModel::class, null, null
            )
        }
    }
}
