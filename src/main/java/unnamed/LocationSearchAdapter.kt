/*
 * Backs the search list with one extra row in front of items: row 0 reflects currentAddress and
 * locationError, and the rows from 1 show items in order. replaceItems turns place predictions
 * into UserLocation entries and redraws everything. Click listeners read items again by position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.location.UserLocation
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.ioniq.R

/**
 * The location search list: the first row is the current location (its address, or the error
 * shown instead), the rows after it the places found for the query. Tapping a place selects it.
 */
class LocationSearchAdapter(val fragment: LocationSearchFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<UserLocation>()
    /**
     * Read as a UserLocation when row 0 is bound; null leaves row 0 empty.
     */
    var currentAddress: Any? = null
    var locationError = LocationError.NO_ERROR

    /** The places of a prediction list, each with its place id, name and country. */
    fun replaceItems(predictions: Any?) {
        items.clear()
        (predictions as List<*>?)?.forEach { prediction ->
            prediction as AutocompletePrediction
            // Passing null to the text getters returns the prediction's text without styling
            // spans.
            items.add(UserLocation(prediction.getFullText(null).toString()).apply {
                placeId = prediction.placeId
                city = prediction.getPrimaryText(null).toString()
                country = prediction.getSecondaryText(null).toString()
            })
        }
        notifyDataSetChanged()
    }

    fun clearPlaces() {
        items.clear()
    }

    /**
     * One more than the number of places, for row 0; with no places the count is 1.
     */
    override fun getItemCount() = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        if (position == 0) {
            text.text = if (locationError == LocationError.GENERAL_ERROR) {
                fragment.getString(R.string.location_error_current_title)
            } else {
                (currentAddress as UserLocation?)?.fullText ?: ""
            }
            // Holders are reused, so a holder that showed a place must lose its click here.
            holder.itemView.setOnClickListener(null)
            // Nothing to show (no current address asked for yet): the row takes no room.
            text.layoutParams.height = if (text.text.isEmpty()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            return
        }
        // Undoes a zero height that a reused holder may carry from row 0.
        text.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The first row is not a place, so the list index is the position minus one.
        val location = items[position - 1]
        text.text = location.fullText
        // Example: clicking position 3 selects items[2].
        holder.itemView.setOnClickListener(LocationSearchClickListener(34, this, position))
    }
}
