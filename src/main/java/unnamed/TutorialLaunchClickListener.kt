/*
 * Opens SprayTutorialActivity from the sprayer details screen.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import kotlin.jvm.internal.Ref

class TutorialLaunchClickListener(
    val lastClickTime: Ref.LongRef,
    val fragment: SprayerDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks within one second of the last accepted one are ignored, and the time is saved
        // only after a launch.
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            val start = Intent(fragment.requireContext(), SprayTutorialActivity::class.java)

            fragment.startActivity(start)

            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
