/*
 * Waits one second, then updates the primary and secondary views only if the activity is paused.
 */
package unnamed

import com.elvera.ioniq.ui.activities.main.MainActivity
import kotlinx.coroutines.delay

class DelayedRefreshJob(val activity: MainActivity) {

    suspend fun run() {
        delay(1000L)
        if (activity.isPaused) {
            ViewUtils.update(activity.binding.primaryView)
            ViewUtils.update(activity.binding.secondaryView)
        }
    }
}
