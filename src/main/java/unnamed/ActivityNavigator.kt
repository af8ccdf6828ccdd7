/*
 * Runs as a Unit callback that moves the host fragment's activity into a new task. Kind 0 opens
 * MainActivity, and any other kind opens the intent from QuestionnaireIntents.newIntent. Both
 * paths use a fade animation bundle, clear the existing task and then finish the current activity.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import com.elvera.ioniq.ui.activities.main.MainActivity
import kotlin.Unit

class ActivityNavigator(@JvmField val host: NotificationPermissionFragment, @JvmField val kind: Int) : kotlin.jvm.functions.Function1<kotlin.Unit, kotlin.Unit> {

    override fun invoke(unit: Unit) {
        val s = host
        when (kind) {
            0 -> {
                val bundle = ActivityOptions.makeCustomAnimation(s.requireActivity(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                val d = s.requireActivity()
                val intent = Intent(d, MainActivity::class.java).apply {
                    // Copies every extra that the current activity was started with, so whatever
                    // it received is passed on to MainActivity.
                    putExtras(s.requireActivity().intent)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                s.startActivity(intent, bundle)
                s.requireActivity().finish()
            }
            else -> {
                val bundle = ActivityOptions.makeCustomAnimation(s.requireActivity(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                val d = s.requireActivity()
                val intent = QuestionnaireIntents.newIntent(d)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                s.startActivity(intent, bundle)
                s.requireActivity().finish()
            }
        }
    }
}
