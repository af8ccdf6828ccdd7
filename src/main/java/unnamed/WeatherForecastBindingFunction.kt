/*
 * Builds a FragmentWeatherForecastBinding from an inflated view, checking each required child by
 * id in order. The id variable tracks the current lookup, so the first missing view is named in a
 * NullPointerException. The app bar and toolbar only have to exist and are not kept. The root must
 * be a CoordinatorLayout, and BINDER is a shared instance.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ioniq.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class WeatherForecastBindingFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int): (View) -> FragmentWeatherForecastBinding {
    override fun invoke(p1: View): FragmentWeatherForecastBinding {
        val view = p1
        // Id of the view currently looked up; named in the error when it is missing
        var id = R.id.appBar
        run controlFlow@ {
            // The app bar is checked for presence only; its reference is dropped.
            if ((ViewBindings.findChildViewById(view, id) as AppBarLayout?) == null) return@controlFlow
            id = R.id.imageBackground
            val imageBackground = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@controlFlow
            id = R.id.location
            val location = ViewBindings.findChildViewById(view, id) as TextView? ?: return@controlFlow
            id = R.id.overlay
            // The overlay is kept as a plain View, so any view type with this id passes.
            val overlay = ViewBindings.findChildViewById(view, id) as View? ?: return@controlFlow
            id = R.id.progress
            val progress = ViewBindings.findChildViewById(view, id) as ProgressBar? ?: return@controlFlow
            id = R.id.toolbar
            // The Toolbar must exist, but only its title TextView is kept in the binding.
            if ((ViewBindings.findChildViewById(view, id) as Toolbar?) == null) return@controlFlow
            id = R.id.toolbarTitle
            val toolbarTitle = ViewBindings.findChildViewById(view, id) as TextView? ?: return@controlFlow
            id = R.id.weatherForecastList
            val weatherForecastList = ViewBindings.findChildViewById(view, id) as RecyclerView? ?: return@controlFlow
            // The root view has to be a CoordinatorLayout
            view as CoordinatorLayout
            return FragmentWeatherForecastBinding(imageBackground, location, overlay, progress, toolbarTitle, weatherForecastList)
        }

        // Reached only when a lookup exits early; the current id gives the full resource name used
        // in the message.
        val resourceName = view.resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    companion object {
        /**
         * Shared instance for callers expecting a (View) -> FragmentWeatherForecastBinding
         * function.
         */
        @JvmField
        val BINDER = WeatherForecastBindingFunction(1, FragmentWeatherForecastBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentWeatherForecastBinding;", 0)
    }
}
