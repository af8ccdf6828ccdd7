/*
 * Builds a FragmentTodayBinding for the today screen by looking up each required child view by ID,
 * including the views inside the included no-internet and no-location layouts, which are wrapped
 * in their own bindings. Because the object is a function from View to binding, it can be passed
 * wherever such a binder is expected. Each lookup throws as soon as a view is missing, and the
 * root has to be a CoordinatorLayout. Some lookups discard their result and serve only to make
 * sure those views exist.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import com.ioniq.R

import eightbitlab.com.blurview.BlurView

/**
 * Binds the views of the today screen into a [FragmentTodayBinding].
 */
object TodayBinder : (View) -> FragmentTodayBinding {

    override fun invoke(root: View): FragmentTodayBinding {
        val back = root.findRequired<ImageView>(R.id.back)
        val backgroundImage = root.findRequired<ImageView>(R.id.backgroundImage)
        val cityTextView = root.findRequired<TextView>(R.id.cityTextView)
        val contentContainer = root.findRequired<ConstraintLayout>(R.id.contentContainer)
        val factorSPFTextView = root.findRequired<TextView>(R.id.factorSPFTextView)
        val factorValueTextView = root.findRequired<TextView>(R.id.factorValueTextView)
        val homeMoodText = root.findRequired<TextView>(R.id.homeMoodText)
        val info = root.findRequired<ImageView>(R.id.info)
        val localTimeTextView = root.findRequired<TextView>(R.id.localTimeTextView)
        // The result is discarded, but the lookup still fails if locationArrow is absent; the same
        // applies to locationIcon, mainTextContainer and timeIcon below.
        root.findRequired<ImageView>(R.id.locationArrow)
        val locationBlurView = root.findRequired<BlurView>(R.id.locationBlurView)
        val locationContainer = root.findRequired<FrameLayout>(R.id.locationContainer)
        root.findRequired<ImageView>(R.id.locationIcon)
        root.findRequired<ConstraintLayout>(R.id.mainTextContainer)
        val naturalSPFContainer = root.findRequired<FrameLayout>(R.id.naturalSPFContainer)
        val naturalSPFDescription = root.findRequired<TextView>(R.id.naturalSPFDescription)
        val naturalSPFDuration = root.findRequired<TextView>(R.id.naturalSPFDuration)
        val noInternetRoot = root.findRequired<View>(R.id.noInternetContainer)
        // The button is searched beneath the included container, not the whole tree, so it must
        // sit inside noInternetContainer.
        val noInternetErrorButton = noInternetRoot.findRequired<Button>(R.id.noInternetErrorButton)
        // The included root is cast to CoordinatorLayout, which throws ClassCastException for any
        // other layout type.
        val noInternetContainer = NoInternetContainerBinding(noInternetRoot as CoordinatorLayout, noInternetErrorButton)
        val noLocationRoot = root.findRequired<View>(R.id.noLocationContainer)
        val blurView = noLocationRoot.findRequired<BlurView>(R.id.blurView)
        val errorSetLocationButton = noLocationRoot.findRequired<FrameLayout>(R.id.errorSetLocationButton)
        // This checks that a locationIcon also exists inside the no-location layout, apart from
        // the one checked from the root.
        noLocationRoot.findRequired<ImageView>(R.id.locationIcon)
        val noLocationContainer = NoLocationContainerBinding(noLocationRoot as CoordinatorLayout, blurView, errorSetLocationButton)
        // The progress bar is wrapped in its own small binding, not stored as a bare view.
        val progressBar = ProgressBarBinding(root.findRequired<ProgressBar>(R.id.progressBar))
        val reapplyTextView = root.findRequired<TextView>(R.id.reapplyTextView)
        val reminderToggle = root.findRequired<FloatingActionButton>(R.id.reminderToggle)
        val scrollView = root.findRequired<ScrollView>(R.id.scrollView)
        val temperatureBlurView = root.findRequired<BlurView>(R.id.temperatureBlurView)
        val temperatureTextView = root.findRequired<TextView>(R.id.temperatureTextView)
        val timeBlurView = root.findRequired<BlurView>(R.id.timeBlurView)
        root.findRequired<ImageView>(R.id.timeIcon)
        val uvIndexTextView = root.findRequired<TextView>(R.id.uvIndexTextView)
        val weatherContainer = root.findRequired<FrameLayout>(R.id.weatherContainer)
        val weatherIcon = root.findRequired<ImageView>(R.id.weatherIcon)
        // The root view has to be a CoordinatorLayout
        root as CoordinatorLayout
        // The arguments are positional and must follow the constructor's parameter order. Swapping
        // two neighbours of the same type, such as two TextViews, would still compile but bind the
        // wrong views.
        return FragmentTodayBinding(
            back,
            backgroundImage,
            cityTextView,
            contentContainer,
            factorSPFTextView,
            factorValueTextView,
            homeMoodText,
            info,
            localTimeTextView,
            locationBlurView,
            locationContainer,
            naturalSPFContainer,
            naturalSPFDescription,
            naturalSPFDuration,
            noInternetContainer,
            noLocationContainer,
            progressBar,
            reapplyTextView,
            reminderToggle,
            scrollView,
            temperatureBlurView,
            temperatureTextView,
            timeBlurView,
            uvIndexTextView,
            weatherContainer,
            weatherIcon,
        )
    }

    /**
     * ViewBindings.findChildViewById searches the receiver's children and does not match the
     * receiver itself, which is why the root is cast instead of being looked up. If nothing is
     * found, the exception message gives the resource name of the missing ID.
     */
    private inline fun <reified T : View> View.findRequired(@IdRes id: Int): T {
        return ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }
}
