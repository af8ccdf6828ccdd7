/*
 * Reacts to observed value changes for a location search fragment, with id choosing which of seven
 * handlers runs. Every handler ignores a null value. Ids 0, 2 and 3 update the results list and
 * error views only while the search field has text. Id 1 shows progress and selects a location,
 * and id 4 shows the fragment's location error. Id 5 hides progress and opens the main activity,
 * and any other id hides progress and shows a generic failure dialog.
 */
package unnamed

import android.content.Intent
import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R

class LocationObserver(val target: LocationSearchFragment, val id: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        val fragment: LocationSearchFragment = this.target
        when (this.id) {
            0 -> {
                value?.let {
                    @Suppress("UNCHECKED_CAST")
                    val items = value as List<UserLocation>
                    with(fragment.binding) {
                        // Results are applied only while searchField has text;
                        // otherwise the list and views are left unchanged.
                        if (searchField.text.isNotEmpty()) {
                            val locationAdapter = fragment.adapter
                            // The adapter's list is replaced, not appended to, so an empty result
                            // also clears the earlier suggestions.
                            locationAdapter.items.clear()
                            locationAdapter.items.addAll(items)
                            // An empty result keeps whatever locationError state was already
                            // set.
                            if (locationAdapter.items.isNotEmpty()) {
                                locationAdapter.locationError = LocationError.NO_ERROR
                            }
                            locationAdapter.notifyDataSetChanged()
                            // Runs even for an empty list, so the full-screen error container is
                            // hidden whenever a result list arrives while the field has text.
                            locationError.locationErrorContainer.setGone()
                            suggestionsContainer.setVisible()
                        }
                    }
                }

                return
            }

            1 -> {
                value?.let {
                    fragment.binding.locationUpdateProgress.setVisible()
                    // The cast requires the observed value to be a UserLocation. The progress
                    // shown here is hidden only by id 5 or by the default branch.
                    fragment.viewModel.selectLocation(value as UserLocation)
                }
                return
            }

            2 -> {
                value?.let {
                    with(fragment.binding) {
                        if (searchField.text.isNotEmpty()) {
                            locationError.locationErrorContainer.setGone()
                            fragment.adapter.apply {
                                // List-level errors are set on the adapter while the full-screen
                                // error container is hidden. The current items are not cleared.
                                this.locationError = LocationError.LIST_ERROR
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                return
            }

            3 -> {
                value?.let {
                    with(fragment.binding) {
                        if (searchField.text.isNotEmpty()) {
                            locationError.locationErrorContainer.setVisible()
                            // Places are cleared before switching to the general error, so no
                            // earlier results remain in the adapter.
                            fragment.adapter.clearPlaces()
                            fragment.adapter.apply {
                                locationError = LocationError.GENERAL_ERROR
                                notifyDataSetChanged()
                            }
                            locationError.locationErrorImage.setImageResource(R.drawable.img_no_results)

                            locationError.locationErrorTitle.text = fragment.getString(R.string.location_error_no_results_title)
                            locationError.locationErrorSubtitle.text = fragment.getString(R.string.location_error_no_results_subtitle)
                            // An empty search result offers no retry button, and the suggestions
                            // container is hidden while the error shows.
                            locationError.retryButton.setGone()
                            suggestionsContainer.setGone()
                        }
                    }
                }
                return
            }

            4 -> {
                value?.let {
                    fragment.showLocationError()
                }
                return
            }

            5 -> {
                value?.let {
                    fragment.binding.locationUpdateProgress.setGone()
                    // Without the weather-screen flag, this intent is started with no extras.
                    var intent = Intent(fragment.requireContext(), MainActivity::class.java)
                    // Opened from the weather screen, the intent carries the dashboard start state
                    // and a false reminder flag.
                    if (fragment.isFromWeatherScreen) {
                        intent = Intent(fragment.requireContext(), MainActivity::class.java)
                        intent.putExtra("extra_main_screen_start_state", MainScreenStartState.DASHBOARD)
                        intent.putExtra("extra_is_from_reminder", false)
                    }

                    // The options bundle from makeFadeAnimation is passed with the launch.
                    fragment.startActivity(
                        intent,
                        fragment.requireContext().makeFadeAnimation().toBundle()
                    )
                }

                return
            }

            else -> {
                value?.let {
                    fragment.binding.locationUpdateProgress.setGone()
                    // Uses the fragment's default dialog helper with a title, a message and a
                    // positive button label.
                    BaseFragment.showDialogWithDefaults(
                        fragment, fragment.getString(R.string.general_error_text),
                        fragment.getString(R.string.location_update_failed_message),
                        fragment.getString(R.string.alert_positive)
                    )
                }
                return
            }
        }
    }
}
