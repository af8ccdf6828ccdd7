/*
 * Each instance serves one live-data stream and is told apart only by kind. The value is checked
 * for null and never read, so any non-null emission triggers the kind's reaction. Kinds 7 to 9, 0
 * and any other unlisted kind take the else branch, which reports a network error, as kind 3 does.
 */
package unnamed

import android.content.Intent
import com.ioniq.R

/**
 * The welcome screen's reactions to UserExistsViewModel's events; kind picks the event, and every
 * kind ignores null.
 * 1 and 2: the user-exists check runs (the Google button is disabled), and has answered.
 * 3: the check failed without an answer from the server.
 * 4: the session expired. 5 and 6: signed in (by email, by Google): on to the main screen, or to
 * the questionnaire while the user has no skin data. 7 to 9 and 0: the Google account could not
 * be used.
 */
class WelcomeEventObserver(private val fragment: WelcomeFragment, private val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        if (value == null) return
        when (kind) {
            // With no view yet, or no such button in it, the event is skipped instead of failing.
            1 -> ViewUtils.disableView(fragment.view?.findViewById(R.id.welcomeContinueWithGoogle) ?: return)
            2 -> ViewUtils.enableView(fragment.view?.findViewById(R.id.welcomeContinueWithGoogle) ?: return)
            3 -> fragment.onNetworkError()
            4 -> fragment.showDialog(
                fragment.getString(R.string.general_network_error_title),
                fragment.getString(R.string.session_expired_message),
                fragment.getString(R.string.alert_positive)
            )
            5, 6 -> {
                // A fragment with no activity has nothing to start from, so the event is dropped.
                val activity = fragment.activity ?: return
                val session = fragment.viewModel.userInterface as UserSessionManager
                // The choice rests on the user the session holds at the moment the event arrives.
                val next = if (session.user.hasQuestionnaireData) {
                    // Targets are named as class-name strings, so the compiler cannot check them.
                    // A wrong name fails only when the activity is started.
                    Intent().setClassName(activity, "com.elvera.ioniq.ui.activities.main.MainActivity")
                } else {
                    Intent().setClassName(activity, "com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity")
                        .putExtra("extra_show_back_action", false)
                }
                // The welcome screen is left for good: Back must not return to it.
                next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                fragment.startActivity(next)
                activity.finish()
            }
            else -> fragment.onNetworkError()
        }
    }
}
