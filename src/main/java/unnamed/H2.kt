package unnamed

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract

/**
 * Holds one D2 and one C2, both set at construction.
 */
class H2(@JvmField val contract: ActivityResultContract<*, *>, @JvmField val callback: ActivityResultCallback<*>)
