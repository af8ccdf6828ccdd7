/*
 * Sends each value UserViewModel publishes to the forecast screen's views, with one observer
 * instance per kind. Every branch reads fragment.binding when the value arrives, so an observer
 * must only fire while the fragment's view exists. The offline and request-failure branches both
 * hide the progress bar before showing a one-button dialog, and arriving forecast days hide it
 * too; so a loading value (kind 2) is ended by a later kind 1, 3 or 5.
 */
package unnamed

import android.view.View
import com.ioniq.R

/**
 * The weather forecast screen's observers of UserViewModel; kind says which value it gets:
 * 0 units changed, 1 offline, 2 loading, 3 request failed, 4 the home state the screen was opened
 * from, 5 the formatted forecast days, 6 the city. Null values are ignored.
 */
class ForecastObserver(val fragment: WeatherForecastFragment, val kind: Int) : ValueObserver {
    override fun onChanged(value: Any?) {
        // Returning here keeps null away from the casts below; a non-null value of the wrong type
        // for kinds 5 and 6 still throws ClassCastException.
        if (value == null) return
        val binding = fragment.binding
        when (kind) {
            // The value itself is not read: the adapter redraws every row, which picks up the new
            // units.
            0 -> fragment.forecastAdapter.notifyDataSetChanged()
            1 -> {
                binding.progress.visibility = View.GONE
                fragment.showDialog(
                    fragment.getString(R.string.location_error_no_internet_title),
                    fragment.getString(R.string.location_error_no_internet_subtitle),
                    fragment.getString(R.string.alert_positive)
                )
            }
            2 -> binding.progress.visibility = View.VISIBLE
            3 -> {
                binding.progress.visibility = View.GONE
                fragment.showDialog(
                    fragment.getString(R.string.general_network_error_title),
                    fragment.getString(R.string.general_network_error_subtitle),
                    fragment.getString(R.string.alert_positive)
                )
            }
            // At night the background is dimmed by the overlay.
            4 -> binding.overlay.visibility =
                if (value == HomeState.NIGHT || value == HomeState.NIGHT_COLD) View.VISIBLE else View.GONE
            // The days replace the adapter's data; the cast checks only that value is a List, not
            // its element type. Any kind outside 0 to 5 falls to the else branch and is taken as
            // the city.
            5 -> {
                binding.progress.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                fragment.forecastAdapter.setData(value as List<Any>)
            }
            else -> binding.location.text = value as String
        }
    }
}
