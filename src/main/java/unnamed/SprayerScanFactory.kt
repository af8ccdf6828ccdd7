/*
 * Returns a value chosen by mode. Modes 0 and 1 both yield the fragment's activity, throwing
 * TypeCastException when it is null, and any other mode asks ViewModelResolver for a
 * SprayerPairingViewModel on the fragment.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Supplies the hosting activity as the ViewModelStoreOwner, or the pairing view model.
 */
class SprayerScanFactory(private val spray: SprayerScanFragment, private val mode: Int) :
    Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> spray.activity
                ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            1 -> spray.activity
                ?: throw TypeCastException("null cannot be cast to non-null type androidx.lifecycle.ViewModelStoreOwner")
            else -> ViewModelResolver.resolve(spray, SprayerPairingViewModel::class, null, null)
        }
    }
}
