package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ioniq.R
import kotlin.jvm.internal.Ref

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
            ViewUtils.setGone(activity.findViewById<View>(R.id.appUpdateLayout)!!)
            ViewUtils.setGone(activity.findViewById<View>(R.id.appUpdateSkip)!!)
            ViewUtils.setVisible(activity.findViewById<View>(R.id.splashAnimation)!!)
            ViewModelResolver.resolve(activity, SplashViewModel::class, null, null).checkTerms()
            lastClickTime.element = System.currentTimeMillis()
        }
    }
}
