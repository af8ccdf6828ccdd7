package unnamed

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

/**
 * expectedVersion selects what invoke produces, and dispatcher must be the type that case casts
 * to: the host activity of a fragment, as the owner of its shared view model (the fragments no
 * code names are plain fragments here). Kinds 0 and 9 copy Compose internals, kinds 1 and 10 look
 * up view models of hosts that exist under no name: ActivityProvider2LibraryKinds.kt.
 */
class ActivityProvider2(@JvmField val dispatcher: Any, @JvmField val expectedVersion: Int) :
    Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (expectedVersion) {
            // Fragment cases 2 to 8, 11 and else return the host activity as the
            // ViewModelStoreOwner. They throw TypeCastException when the fragment is not attached.
            2 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            3 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            4 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            5 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            6 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            7 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            8 -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            11 -> (dispatcher as WeatherForecastFragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            else -> (dispatcher as Fragment).activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
        }
    }
}
