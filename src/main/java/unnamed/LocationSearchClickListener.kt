/*
 * One listener class serves three kinds of click, picked by id: 51 runs a search, 34 picks the
 * place at position, and 17 asks to enable location. holder is the list's adapter, through which
 * the listener reaches the search screen, its view model and its binding. position is read only by
 * id 34.
 */
package unnamed

import android.view.View
import com.elvera.ioniq.model.location.UserLocation

/** The location search screen's clicks. */
class LocationSearchClickListener(
    val id: Int,
    val holder: LocationSearchAdapter,
    val position : Int
) : View.OnClickListener {
    /**
     * The id says which row type was clicked; ids not listed do nothing.
     */
    override fun onClick(view: View?) {
        when(id) {
            //search
            51 -> {
                val fragment = holder.fragment as LocationSearchFragment
                // Without a connection the query is not sent and the user sees an error instead.
                if (!fragment.isConnected) {
                    fragment.showNoInternetError()
                } else {
                    // Searches for whatever the search field holds at the moment of the click.
                    fragment.viewModel.search(fragment.binding.searchInput.text)
                }
            }
            //location
            34 -> {
                // The adapter's first row is not a location, so the list index is the adapter
                // position minus one.
                val location =
                    holder.items[position - 1] as UserLocation
                (holder.fragment as LocationSearchFragment).apply {
                    // Hide the keyboard before selecting so it does not stay open over the result.
                    ViewUtils.hideKeyboard(this.binding.searchInput)
                    // The view model receives the chosen location and acts on it from here.
                    viewModel.selectLocation(location)
                }
            }
            //enableLocation
            17 -> {
                val fragment = holder.fragment as LocationSearchFragment
                // With no connection the error is shown as a general error row, and the whole list
                // is redrawn to show it.
                if (!fragment.isConnected) {
                    fragment.showLocationError()
                    val adapter = fragment.adapter
                    adapter.locationError =
                        LocationError.GENERAL_ERROR
                    adapter.notifyDataSetChanged()
                } else if (fragment.activity is HostContext) {
                    val activity: HostContext = fragment.activity as HostContext
                    // Online, the host activity is asked for the location permissions; an activity
                    // that is not a HostContext gets no request.
                    activity.requestLocationPermissions(false)
                }
            }

        }
    }
}
