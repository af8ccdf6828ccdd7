/*
 * Restarts the app at MainActivity, clearing the current task, unless less than a second has
 * passed since the last launch stored in the shared lastClickTime box.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import com.elvera.ioniq.ui.activities.main.MainActivity
import kotlin.jvm.internal.Ref

/**
 * Ignores clicks within 1000 ms of the previous click; otherwise opens [MainActivity] as a new task.
 */
class DebouncedClickListener7(
    @JvmField val lastClickTime: Ref.LongRef,
    @JvmField val activity: MainLauncherFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        // The check is strictly greater. With the last launch at 5000 ms, clicks up to 6000 are
        // dropped and a click at 6001 launches.
        if (now > lastClickTime.element + 1000L) {
            val options = (N51.i(activity.requireContext()).s as ActivityOptions).toBundle()
            val intent = Intent(activity.requireContext(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent, options)
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
