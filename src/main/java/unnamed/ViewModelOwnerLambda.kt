/*
 * Supplies one dependency for a DashboardFragment, chosen by kind. Kind 0 fetches a UnitsConverter
 * from Koin, and kind 1 returns the host activity or throws TypeCastException when there is none.
 * Any other kind resolves a NewsViewModel.
 */
package unnamed

import kotlin.TypeCastException
import org.koin.android.ext.android.getKoin

internal class ViewModelOwnerLambda(
    private val owner: DashboardFragment,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.getKoin().get<Any?>(
                UnitsConverter::class, null, null
            )

            1 -> owner.activity
                ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")

            else -> ViewModelResolver.resolve(
                owner, NewsViewModel::class, null, null
            )
        }
    }
}
