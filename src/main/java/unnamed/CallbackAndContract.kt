package unnamed

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract

/**
 * Holds an activity result contract and its callback, both set at construction.
 */
class CallbackAndContract(@JvmField val contract: ActivityResultContract<*, *>, @JvmField val callback: ActivityResultCallback<*>)
