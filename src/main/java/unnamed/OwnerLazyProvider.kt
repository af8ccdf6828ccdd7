/*
 * A lazy supplier chosen by kind: kind 0 returns the host activity as a ViewModelStoreOwner, and
 * every other kind resolves a BluetoothSprayerViewModel for the fragment.
 */
package unnamed

import androidx.lifecycle.ViewModelStoreOwner

class OwnerLazyProvider (
    @JvmField val owner: ConfirmationSuccessFragment,
    @JvmField val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.activity as ViewModelStoreOwner
            else -> return ViewModelResolver.resolve(owner, BluetoothSprayerViewModel::class, null, null)
        }
    }
}
