/*
 * Reacts to values observed by the social login screen, with kind selecting one of seven
 * responses. The responses are logging a registration event, moving on to the questionnaire,
 * showing or hiding the progress bar, and showing one of three error dialogs. Every branch ignores
 * null, so only non-null values act. Kind 0 casts the value to String, so that observer must
 * receive strings or it throws.
 */
package unnamed

import android.app.ActivityOptions
import android.content.Intent
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.ioniq.R

class QuestionnaireObserver(
    val owner: SocialLoginFragment,
    val kind: Int
) : ValueObserver {

    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                if (o != null) {
                    val t = o as String
                    // The value is logged as the "type" parameter of the "user_registered" event
                    // on the app's tracker.
                    Analytics.logEvent(AppContextProvider.getInstance().getTracker(), "user_registered", "type", t)
                }
            }
            1 -> {
                if (o != null) {
                    val sharedViewFragment: SocialLoginFragment = owner
                    val activity: FragmentActivity? = sharedViewFragment.activity

                    // A fragment with no attached activity gets no navigation, and the value is
                    // dropped.
                    if (activity != null) {
                        // Fade-in and fade-out animations are supplied as the start options
                        // bundle.
                        val bindPositionViewEventListenerParams = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
                        val d = bindPositionViewEventListenerParams
                        val bundle = d.toBundle()

                        val data = Intent(activity, QuestionnaireActivity::class.java)
                        data.putExtra("extra_show_back_action", false)
                        // NEW_TASK together with CLEAR_TASK clears the current task so the
                        // questionnaire becomes its root, and finishing the activity afterwards
                        // closes this screen as well.
                        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                        sharedViewFragment.startActivity(data, bundle)
                        activity.finish()
                    }
                }
            }
            2 -> {
                if (o != null) {
                    // Only the presence of a value matters here; its content is unused. Kind 3
                    // hides the same bar.
                    val progress: ProgressBar = owner.binding().progress
                    ViewUtils.setVisible(progress)
                }
            }
            3 -> {
                if (o != null) {
                    val progress: ProgressBar = owner.binding().progress
                    ViewUtils.setGone(progress)
                }
            }
            // Kinds 4, 5 and any other value each show a dialog with the same positive button.
            // Only the title and subtitle differ: terms not checked, network error, or no
            // internet.
            4 -> {
                if (o != null) {
                    val b1 = owner
                    b1.showDialog(
                        b1.getString(R.string.alert_terms_not_checked_title),
                        b1.getString(R.string.alert_terms_not_checked_subtitle),
                        b1.getString(R.string.alert_positive)
                    )
                }
            }
            5 -> {
                if (o != null) {
                    val b1 = owner
                    b1.showDialog(
                        b1.getString(R.string.general_network_error_title),
                        b1.getString(R.string.general_network_error_subtitle),
                        b1.getString(R.string.alert_positive)
                    )
                }
            }
            else -> {
                // Any kind outside 0 to 5 ends up here.
                if (o != null) {
                    val b1 = owner
                    b1.showDialog(
                        b1.getString(R.string.location_error_no_internet_title),
                        b1.getString(R.string.location_error_no_internet_subtitle),
                        b1.getString(R.string.alert_positive)
                    )
                }
            }
        }
    }
}
