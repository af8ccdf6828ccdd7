/*
 * Handles the onboarding finish button, ignoring clicks within one second of the last handled one.
 * If onboarding is already marked done, the activity just closes. Otherwise the profile container
 * opens on its welcome screen with a fade transition, and then the activity closes. Either way the
 * done flag is then written as true.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import kotlin.jvm.internal.Ref

class OnboardingFinishClickListener(
    val lastClickTime: Ref.LongRef,
    val activity: OnboardingActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicks within one second of the last handled one are ignored
        if (System.currentTimeMillis() > lastClickTime.element + 1000) {
            with(activity) {
                if (((viewModel as OnboardingViewModel).preferencesStorage as PreferencesHolder).sharedPreferences
                        .getBoolean("is_onboarding_done", false)) finish()
                else {
                    val extras = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out)
                    startActivity(Intent(this, ProfileContainerActivity::class.java).apply {
                        putExtra("screen_type", "welcome_screen")
                    }, extras.toBundle())
                    finish()
                }
                ((viewModel as OnboardingViewModel).preferencesStorage as PreferencesHolder).sharedPreferences
                    .edit().putBoolean("is_onboarding_done", true).apply()
            }
            // The timestamp is updated only after a handled click, so ignored clicks do not extend
            // the one-second window.
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
