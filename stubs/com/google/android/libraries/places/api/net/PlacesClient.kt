// Stand-in for the Places SDK (see Places.kt): the client that Places.createClient gives. It answers
// from a small built-in list of places with their coordinates, not from Google's servers.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import java.util.Locale

interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}

internal class BuiltInPlacesClient : PlacesClient {
    private class Known(val id: String, val name: String, val country: String, val lat: Double, val lng: Double)

    private val places = listOf(
        Known("place-amsterdam", "Amsterdam", "Netherlands", 52.3676, 4.9041),
        Known("place-athens", "Athens", "Greece", 37.9838, 23.7275),
        Known("place-barcelona", "Barcelona", "Spain", 41.3874, 2.1686),
        Known("place-berlin", "Berlin", "Germany", 52.5200, 13.4050),
        Known("place-dubrovnik", "Dubrovnik", "Croatia", 42.6507, 18.0944),
        Known("place-lisbon", "Lisbon", "Portugal", 38.7223, -9.1393),
        Known("place-london", "London", "United Kingdom", 51.5072, -0.1276),
        Known("place-madrid", "Madrid", "Spain", 40.4168, -3.7038),
        Known("place-miami", "Miami", "United States", 25.7617, -80.1918),
        Known("place-munich", "Munich", "Germany", 48.1351, 11.5820),
        Known("place-new-york", "New York", "United States", 40.7128, -74.0060),
        Known("place-nice", "Nice", "France", 43.7102, 7.2620),
        Known("place-oslo", "Oslo", "Norway", 59.9139, 10.7522),
        Known("place-paris", "Paris", "France", 48.8566, 2.3522),
        Known("place-rome", "Rome", "Italy", 41.9028, 12.4964),
        Known("place-split", "Split", "Croatia", 43.5081, 16.4402),
        Known("place-sydney", "Sydney", "Australia", -33.8688, 151.2093),
        Known("place-tokyo", "Tokyo", "Japan", 35.6762, 139.6503),
        Known("place-vienna", "Vienna", "Austria", 48.2082, 16.3738),
        Known("place-zagreb", "Zagreb", "Croatia", 45.8150, 15.9819),
    )

    /** Places whose name or country starts with the query, or has a word that does (case-insensitive). */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val query = request.query?.trim()?.lowercase(Locale.ROOT).orEmpty()
        // Location bias and session token are ignored, while the SDK uses the bias to favour
        // nearby places.
        val found = if (query.isEmpty()) emptyList() else places.filter { place ->
            listOf(place.name, place.country).any { text ->
                text.lowercase(Locale.ROOT).split(' ').any { it.startsWith(query) } ||
                    text.lowercase(Locale.ROOT).startsWith(query)
            }
        }
        // The task is complete on return, while the SDK's completes later, after a server round
        // trip.
        return Tasks.forResult(FindAutocompletePredictionsResponse(found.map { AutocompletePrediction(it.id, it.name, it.country) }))
    }

    /** The place with the request's id, with only the fields asked for; an unknown id fails. */
    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        // The SDK fails its task with an ApiException carrying a status code, not
        // IllegalArgumentException.
        val place = places.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(IllegalArgumentException("NOT_FOUND: no place with id ${request.placeId}"))
        val fields = request.placeFields
        return Tasks.forResult(
            FetchPlaceResponse(
                Place(
                    id = if (Place.Field.ID in fields) place.id else null,
                    name = if (Place.Field.NAME in fields) place.name else null,
                    address = if (Place.Field.ADDRESS in fields) "${place.name}, ${place.country}" else null,
                    latLng = if (Place.Field.LAT_LNG in fields) LatLng(place.lat, place.lng) else null
                )
            )
        )
    }
}
