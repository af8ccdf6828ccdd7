/*
 * Click handler that, at most once per second, refreshes the session user and moves on from the
 * current fragment: to MainActivity when a city is already set, otherwise to LocationActivity.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import kotlin.jvm.internal.Ref

class LocationClickListener(private val lastClickTime: Ref.LongRef, private val fragment: FragmentTags) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // A click within 1000 ms of the last handled one is ignored; for example, with the last
        // click handled at t=5000, clicks up to t=6000 do nothing.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            FragmentTags.Companion.also {
                with(fragment) {
                    sessionHolder.refreshUser()
                    val context = activity
                    if (context != null) {
                        val options = context.makeFadeAnimation().toBundle()
                        val defaultFlags = LocationActivity.DEFAULT_FLAGS
                        val location = Intent(requireContext(), LocationActivity::class.java)
                        if (sessionHolder.user.location.city.isNotEmpty()) {
                            startActivity(Intent(requireContext(), MainActivity::class.java), options)
                            // The current activity finishes once MainActivity is started, so back
                            // does not return to it.
                            context.finish()
                        } else {
                            startActivity(location, options)
                        }
                    }
                    // The timestamp is updated even when no activity was attached and nothing
                    // started.
                    lastClickTime.element = System.currentTimeMillis()
                }
            }
        }
    }
}
