/*
 * Drives the location search screen. Search text, the current-location button and the retry button
 * feed a LocationSearchViewModel, and its LiveData results fill a LocationSearchAdapter and switch
 * between the suggestions list and an error panel. Event bus messages arrive only between onStart
 * and onStop. A GotLocationEvent that carries a location asks the view model for that place, and a
 * NetworkConnectivityEvent updates isConnected, which the retry button reads. The view model and
 * adapter are created lazily on first use.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvera.ioniq.model.NetworkConnectivityEvent
import com.elvera.ioniq.model.location.GotLocationEvent
import com.ioniq.R
import org.greenrobot.eventbus.ThreadMode
import androidx.recyclerview.widget.DividerItemDecoration
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Fragment for Location search
 */
class LocationSearchFragment :
    BaseFragment(R.layout.fragment_location_search),
    LocationSearchContract {

    val viewModel: LocationSearchViewModel by lazy {
        getViewModel<LocationSearchViewModel>()
    }

    val binding: FragmentLocationSearchBinding by viewBinding(FragmentLocationSearchBinding::bind)

    val adapter by lazy { LocationSearchAdapter(this) }

    private val errorHandler by lazy { handler<LocationError> { showLocationError() } }

    /**
     * Starts true, is set from the context in onViewCreated, and then follows each
     * NetworkConnectivityEvent.
     */
    var isConnected = true

    /** Whether the today screen opened the search ("extra_is_from_weather_screen"). */
    val isFromWeatherScreen: Boolean
        get() = arguments?.getBoolean("extra_is_from_weather_screen", false) ?: false

    companion object {
        /** The search screen; fromWeatherScreen is the "extra_is_from_weather_screen" of LocationActivity. */
        fun newInstance(fromWeatherScreen: Boolean) = LocationSearchFragment().apply {
            // Read back by isFromWeatherScreen, which treats missing arguments or a missing key as
            // false.
            arguments = Bundle().apply { putBoolean("extra_is_from_weather_screen", fromWeatherScreen) }
        }
    }

    /**
     * Delivered on the main thread, so the view model call and the error views run on the UI
     * thread.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GotLocationEvent) {
        if (event.location != null) {
            viewModel.getLocation(
                requireContext(),
                event.location.latitude,
                event.location.longitude
            )
        } else {
            // A location event without a location shows the no-location panel instead of querying.
            showLocationError()
        }
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkConnectivityEvent) {
        isConnected = event.isConnected
    }

    /**
     * Empties the adapter, flags it with GENERAL_ERROR and hides the suggestions; unlike
     * showNoInternetError, it keeps the retry button hidden.
     */
    fun showLocationError() {
        binding.apply {
            locationError.locationErrorContainer.ioniqVisible()
            adapter.clearPlaces()
            adapter.locationError = LocationError.GENERAL_ERROR
            adapter.notifyDataSetChanged()

            locationError.apply {
                locationErrorImage.setImageResource(R.drawable.img_no_location)
                locationErrorTitle.text = getString(R.string.location_error_current_title)
                locationErrorSubtitle.text = getString(R.string.location_error_current_subtitle)
            }
            suggestionsContainer.ioniqGone()
            locationError.retryButton.ioniqGone()
        }
    }

    fun showNoInternetError() {
        // With an empty search field no panel is shown at all, so losing the network before typing
        // leaves the screen unchanged.
        if (binding.searchField.text.isEmpty()) {
            return
        }
        // Same adapter reset as showLocationError, but with the Wi-Fi image, no-internet texts and
        // a visible retry button.
        binding.apply {
            locationError.locationErrorContainer.ioniqVisible()
            adapter.clearPlaces()
            adapter.locationError = LocationError.GENERAL_ERROR
            adapter.notifyDataSetChanged()

            locationError.apply {
                locationErrorImage.setImageResource(R.drawable.icn_wi_fi)
                locationErrorTitle.text = getString(R.string.location_error_no_internet_title)
                locationErrorSubtitle.text = getString(R.string.location_error_no_internet_subtitle)
            }
            locationError.retryButton.ioniqVisible()
            suggestionsContainer.ioniqGone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected is not called for the toolbar's home arrow.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow runs handleBackPress, but the call still falls through to super, whose
        // result is returned.
        if (item.itemId == android.R.id.home) {
            handleBackPress()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        binding.apply {
            // The keyboard is hidden only while the fragment still has an activity.
            if (activity != null) {
                locationSearch.hideKeyboard()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so both event subscribers fire only while the
        // fragment is started.
        EventBusHolder.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBusHolder.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar(R.id.toolbar)
        configureActionBar(R.drawable.icn_arrow_left)
        binding.apply {
            setupStatusbarColor()
            // Seeds isConnected before any NetworkConnectivityEvent arrives.
            isConnected = context.isConnected()
            LinearLayoutManager(context).apply {
                locationRecyclerView.layoutManager = this
                // The divider takes the layout manager's orientation, vertical by default, so the
                // lines run between rows.
                locationRecyclerView.addItemDecoration(
                    DividerItemDecoration(
                        locationRecyclerView.context,
                        orientation
                    )
                )
                locationRecyclerView.adapter = adapter
            }

            searchField.addTextChangedListener(SearchTextWatcher(this, this@LocationSearchFragment))

            // The current location: the permission, then the device's location (LocationActivity).
            currentLocation.setOnClickListener(LocationSearchClickListener(17, adapter, 0))

            var retryClickTime = 0L
            locationError.retryButton.setOnClickListener {
                retryClickTime = SystemClock.elapsedRealtime()
                // When online, retry just hides the error panel; when offline, it shows the
                // no-internet panel again, which still does nothing if the search field is empty.
                if (isConnected) {
                    locationError.locationErrorContainer.ioniqGone()
                } else {
                    showNoInternetError()
                }
            }
        }
        // The observers are tied to the view's lifecycle, not the fragment's, so each one updates
        // views only while the fragment is started.
        viewModel.places.observe(viewLifecycleOwner) {
            // New places show the suggestions list again, because the error paths hide it.
            binding.suggestionsContainer.ioniqVisible()
            adapter.replaceItems(it)
        }
        viewModel.noNetworkError.observe(viewLifecycleOwner) {
            showNoInternetError()
        }
        viewModel.placesError.observe(viewLifecycleOwner) {
            // A places error only hides the suggestions and leaves the adapter's items in place.
            binding.suggestionsContainer.ioniqGone()
        }
        viewModel.locationError.observe(viewLifecycleOwner, LocationObserver(this, 4))
        // currentAddress has two observers: this one hands the address to the adapter and redraws,
        // and the next one passes it to LocationObserver kind 1.
        viewModel.currentAddress.observe(viewLifecycleOwner) {
            adapter.currentAddress = it
            adapter.notifyDataSetChanged()
        }
        // The device's address is saved as the user's place; once saved the main screen opens.
        viewModel.currentAddress.observe(viewLifecycleOwner, LocationObserver(this, 1))
        viewModel.selectedLocation.observe(viewLifecycleOwner, LocationObserver(this, 5))
        viewModel.selectedLocationError.observe(viewLifecycleOwner, LocationObserver(this, 6))
    }
}
