/*
 * Wraps a main-activity action behind a numeric id so it can run later as a function. Id 1 checks
 * the sprayer item in the bottom navigation and shows the main fragment; every other id unlocks
 * the slide provider.
 */
package unnamed

import com.elvera.ioniq.model.bluetooth.BluetoothSprayer
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R

class MainActivityAction(val activity: MainActivity, val actionId: Int) : () -> Unit {

    /**
     * This constructor always selects action 1.
     */
    constructor(activity: MainActivity, sprayer: BluetoothSprayer) : this(activity, 1)

    override fun invoke() {
        when (actionId) {
            0 -> activity.slideProviderLocked = false
            1 -> {
                val binding = activity.binding

                run {
                    binding.bottomNavigation.menu.findItem(R.id.sprayer).isChecked = true

                    activity.showMainFragment(true, false)
                }
            }
            else -> activity.slideProviderLocked = false
        }
    }
}
