package unnamed

import android.app.ActivityOptions
import android.content.Intent
import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R

/**
 * id picks the branch: 0 shows results, 1 starts an update, 2 list error, 3 no-results view, 4
 * location error, 5 opens main screen, other shows a failure dialog. Null values are ignored
 * everywhere.
 */
class LocationObserver(val target: LocationSearchFragment, val id: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        val fragment: LocationSearchFragment = this.target
        when (this.id) {
            0 -> {
                value?.let {
                    val items = value as List<UserLocation>
                    with(fragment.getBinding21()) {
                        // Results are applied only while tvSearchLocationResults has text;
                        // otherwise the list and views are left unchanged.
                        if (tvSearchLocationResults.text.isNotEmpty()) {
                            val locationAdapter = fragment.getAdapter()
                            // Clearing first means the adapter holds only the latest results.
                            locationAdapter.items.clear()
                            locationAdapter.items.addAll(items)
                            // An empty result keeps whatever noSearchResults state was already
                            // set.
                            if (locationAdapter.items.isNotEmpty()) {
                                locationAdapter.noSearchResults = ErrorState2.NO_ERROR
                            }
                            locationAdapter.notifyDataSetChanged()
                            viewSwitcherNoResults.scrollView.setGone()
                            reminderView.setVisible()
                        }
                    }
                }

                return
            }

            1 -> {
                value?.let {
                    // The progress indicator shown here is hidden again by branch 5 or the default
                    // branch.
                    fragment.getBinding21().locationUpdateProgress.setVisible()
                    fragment.getViewModel().updateLocation(value as UserLocation)
                }
                return
            }

            2 -> {
                value?.let {
                    with(fragment.getBinding21()) {
                        if (tvSearchLocationResults.text.isNotEmpty()) {
                            viewSwitcherNoResults.scrollView.setGone()
                            fragment.getAdapter().apply {
                                this.noSearchResults = ErrorState2.LIST_ERROR
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                return
            }

            3 -> {
                value?.let {
                    with(fragment.getBinding21()) {
                        if (tvSearchLocationResults.text.isNotEmpty()) {
                            viewSwitcherNoResults.scrollView.setVisible()
                            // Items are cleared before notifying, so only the error state is
                            // drawn.
                            fragment.getAdapter().clearItems()
                            fragment.getAdapter().apply {
                                noSearchResults = ErrorState2.GENERAL_ERROR
                                notifyDataSetChanged()
                            }
                            viewSwitcherNoResults.imageView.setImageResource(R.drawable.img_no_results)

                            viewSwitcherNoResults.titleText.text = fragment.getString(R.string.location_error_no_results_title)
                            viewSwitcherNoResults.subtitleText.text = fragment.getString(R.string.location_error_no_results_subtitle)
                            viewSwitcherNoResults.actionButton.setGone()
                            reminderView.setGone()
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
                    fragment.getBinding21().locationUpdateProgress.setGone()
                    var intent = Intent(fragment.requireContext(), MainActivity::class.java)
                    // errorHandler.value must be a non-null Boolean or this cast throws. When
                    // true, the intent carries the dashboard start state and a false reminder
                    // flag.
                    if (fragment.errorHandler.value as Boolean) {
                        intent = Intent(fragment.requireContext(), MainActivity::class.java)
                        intent.putExtra("extra_main_screen_start_state", MainScreenStartState.DASHBOARD)
                        intent.putExtra("extra_is_from_reminder", false)
                    }

                    fragment.startActivity(
                        intent,
                        (MultiAdapter.makeFadeAnimation(fragment.requireContext()).target as ActivityOptions).toBundle()
                    )
                }

                return
            }

            else -> {
                value?.let {
                    // Progress is hidden before the failure dialog appears.
                    fragment.getBinding21().locationUpdateProgress.setGone()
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
