package unnamed

import android.content.Intent
import android.view.View
import com.elvera.ioniq.ui.activities.spraytutorial.SprayTutorialActivity
import kotlin.jvm.internal.Ref

/**
 * Opens the spray tutorial and records its start on the fragment's lifecycle scope.
 */
class SprayTutorialClickListener2(
    val lastClickTime: Ref.LongRef,
    val fragment: SprayTutorialEntryFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicks within one second of the last handled one are ignored
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            fragment.startActivity(
                Intent(fragment.requireContext(), SprayTutorialActivity::class.java)
            )
            // Runs after startActivity returns; the work is tied to the fragment lifecycle and
            // stops with it.
            CoroutineBuilders.launch(
                LifecycleScopes.lifecycleScope(fragment), null, null,
                SprayTutorialStartedAction(fragment, null), 3
            )
            // Stamped only after a handled click, so ignored clicks never extend the one-second
            // window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
