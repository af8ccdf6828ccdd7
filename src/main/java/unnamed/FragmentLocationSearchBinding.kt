/*
 * Holds the location search screen's views. Here the root is itself a constructor parameter,
 * locationSearch, and bind passes the given view there cast to CoordinatorLayout. The suggestions
 * container and the current-location text are then looked up from that root while the binding is
 * built.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_location_search.xml.
 */
class FragmentLocationSearchBinding(
    @JvmField val closeImage: ImageView,
    @JvmField val locationError: ErrorLayoutBinding,
    @JvmField val googleAttribution: ImageView,
    @JvmField val locationRecyclerView: RecyclerView,
    @JvmField val locationSearch: CoordinatorLayout,
    @JvmField val locationUpdateProgress: ProgressBar,
    @JvmField val searchField: EditText,
) : ViewBinding {
    @JvmField val suggestionsContainer: LinearLayout = requiredView(locationSearch, R.id.suggestionsContainer)
    @JvmField val currentLocation: TextView = requiredView(locationSearch, R.id.currentLocation)
    /**
     * searchInput aliases searchField, which bind fills from the id searchInput, so the property,
     * the alias and the id do not share one name.
     */
    @JvmField val searchInput: EditText = searchField

    override fun getRoot(): CoordinatorLayout = locationSearch

    companion object {
        /**
         * The error block is bound through ErrorLayoutBinding from the errorLayout id and stored
         * as locationError.
         */
        @JvmStatic
        fun bind(view: View): FragmentLocationSearchBinding = FragmentLocationSearchBinding(
                requiredView(view, R.id.closeImage),
                ErrorLayoutBinding.bind(requiredView(view, R.id.errorLayout)),
                requiredView(view, R.id.googleAttribution),
                requiredView(view, R.id.locationRecyclerView),
                view as CoordinatorLayout,
                requiredView(view, R.id.locationUpdateProgress),
                requiredView(view, R.id.searchInput)
        )
    }
}
