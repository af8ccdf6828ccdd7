/*
 * Builds a FragmentLocationSearchBinding from an inflated view by finding each required child by
 * id under the root. Each lookup first records its id in missingId, so a missing view throws a
 * NullPointerException whose message names that resource. The first missing view in order stops
 * the binding. The app bar and toolbar are only checked for presence and are not passed on. The
 * error layout child is wrapped in its own ErrorLayoutBinding.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

class LocationSearchBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
	(View) -> FragmentLocationSearchBinding {

	/**
	 * BIND_FUNCTION is one shared instance to pass wherever a (View) ->
	 * FragmentLocationSearchBinding is expected.
	 */
	companion object {
		@JvmField
		val BIND_FUNCTION = LocationSearchBinder(
			1,
			FragmentLocationSearchBinding::class.java,
			"bind",
			"bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentLocationSearchBinding;",
			0
		)
	}

	override fun invoke(p0: View): FragmentLocationSearchBinding {
		var missingId: Int

		missingId = R.id.appBarLayout
		if (ViewBindings.findChildViewById(p0, R.id.appBarLayout) as AppBarLayout? == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		missingId = R.id.closeImage
		val closeImage = ViewBindings.findChildViewById(p0, R.id.closeImage) as ImageView?

		if (closeImage == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		missingId = R.id.errorLayout
		val errorLayoutView = ViewBindings.findChildViewById<View>(p0, R.id.errorLayout)

		if (errorLayoutView == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}
		// ErrorLayoutBinding.bind gets the found child view itself, not p0.
		val errorLayout = ErrorLayoutBinding.bind(errorLayoutView)

		missingId = R.id.googleAttribution
		val googleAttribution = ViewBindings.findChildViewById(p0, R.id.googleAttribution) as ImageView?

		if (googleAttribution == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		missingId = R.id.locationRecyclerView
		val locationRecyclerView = ViewBindings.findChildViewById(p0, R.id.locationRecyclerView) as RecyclerView?

		if (locationRecyclerView == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		// The root must be a CoordinatorLayout; any other root fails this cast before the progress
		// bar and search input are looked up.
		val rootElement = p0 as CoordinatorLayout
		missingId = R.id.locationUpdateProgress
		val locationUpdateProgress = ViewBindings.findChildViewById(p0, R.id.locationUpdateProgress) as ProgressBar?

		if (locationUpdateProgress == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		missingId = R.id.searchInput
		val searchInput = ViewBindings.findChildViewById(p0, R.id.searchInput) as EditText?

		if (searchInput == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		missingId = R.id.toolbar
		if (ViewBindings.findChildViewById(p0, R.id.toolbar) as Toolbar? == null) {
			val resourceName = p0.resources.getResourceName(missingId)
			throw NullPointerException("Missing required view with ID: ".plus(resourceName))
		}

		// Arguments follow the binding's constructor order, with the root fifth.
		return FragmentLocationSearchBinding(
			closeImage,
			errorLayout,
			googleAttribution,
			locationRecyclerView,
			rootElement,
			locationUpdateProgress,
			searchInput
		)
	}
}
