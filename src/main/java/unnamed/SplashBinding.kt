/*
 * Holds the splash layout's views, found by id when bind runs. inflate creates the layout without
 * a parent and binds it. bind casts the root to ConstraintLayout and passes it both as the root
 * and as splashLayout; the optional-update popup is bound through its own AppUpdateLayoutBinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.ioniq.R

/**
 * View binding of layout/activity_splash.xml.
 */
class SplashBinding(
    private val rootView: ConstraintLayout,
    @JvmField val appUpdateView: AppUpdateLayoutBinding,
    @JvmField val appUpdateSkip: TextView,
    @JvmField val fragmentContainer: FragmentContainerView,
    @JvmField val gradient: ImageView,
    @JvmField val lottieAnimation: LottieAnimationView,
    @JvmField val splashLayout: ConstraintLayout,
    @JvmField val splashImage: ImageView,
) : ViewBinding {
    /** The skip of the optional-update popup, the view SplashActivity calls terms. */
    val terms: TextView get() = appUpdateSkip
    /**
     * Looked up from the same root after the constructor's views, so bind does not pass it.
     */
    @JvmField val progressBar: ProgressBar = requiredView(rootView, R.id.progressBar)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SplashBinding =
            bind(inflater.inflate(R.layout.activity_splash, null, false))

        /**
         * A root that is not a ConstraintLayout throws ClassCastException; the Lottie view has the
         * id splashAnimation but is exposed as lottieAnimation.
         */
        @JvmStatic
        fun bind(view: View): SplashBinding = SplashBinding(
                view as ConstraintLayout,
                AppUpdateLayoutBinding.bind(requiredView(view, R.id.appUpdateLayout)),
                requiredView(view, R.id.appUpdateSkip),
                requiredView(view, R.id.fragmentContainer),
                requiredView(view, R.id.gradient),
                requiredView(view, R.id.splashAnimation),
                view as ConstraintLayout,
                requiredView(view, R.id.splashImage)
        )
    }
}
