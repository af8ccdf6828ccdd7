/*
 * Closes the optional update popup, shows the splash animation again, and asks the activity's
 * SplashViewModel to go on with checkTerms. Views are hidden before the check starts, so its
 * outcome lands on the restored splash.
 */
package unnamed

import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The skip of the optional app-update popup on the splash screen (SplashBinding.terms): the popup
 * closes and the start goes on with the terms check, debounced to one accepted tap per second.
 */
class UpdateSkipClickListener(
    val lastClickTime: Ref.LongRef,
    val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (System.currentTimeMillis() > lastClickTime.element + 1000L) {
            // requireViewById throws IllegalArgumentException when the id is missing, so the
            // activity must be showing the splash layout.
            ViewUtils.setGone(ActivityCompat.requireViewById<View>(activity, R.id.appUpdateLayout))
            ViewUtils.setGone(ActivityCompat.requireViewById<View>(activity, R.id.appUpdateSkip))
            ViewUtils.setVisible(ActivityCompat.requireViewById<View>(activity, R.id.splashAnimation))
            // getViewModel returns the SplashViewModel already stored for this activity, if there
            // is one, so checkTerms runs on the instance the splash screen observes.
            activity.getViewModel<SplashViewModel>().checkTerms()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
