package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Opens the spray tutorial and records its start on the fragment's lifecycle scope.
 */
class SprayTutorialClickListener2(
    val lastClickTime: Ref.LongRef,
    val fragment: SprayerDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicks within one second of the last handled one are ignored
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            fragment.startActivity(
                Intent(fragment.requireContext(), SprayTutorialActivity::class.java)
            )
            // Runs after startActivity returns; the work is tied to the fragment lifecycle and
            // stops with it.
            fragment.lifecycleScope.launch(block = SprayTutorialStartedAction(fragment, null))
            // Stamped only after a handled click, so ignored clicks never extend the one-second
            // window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}

/** The tutorial's start, recorded (as MainActivity records its screens) in the analytics. */
fun SprayTutorialStartedAction(fragment: SprayerDetailsFragment, unused: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    Analytics.logEvent(AppContextProvider.getInstance().getTracker(), "spray_tutorial_started")
}
