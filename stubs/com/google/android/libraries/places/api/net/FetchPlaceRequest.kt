// Stand-in for the Places SDK (see Places.kt): asks for one place's fields by its id.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class FetchPlaceRequest private constructor(
    val placeId: String,
    val placeFields: List<Place.Field>,
    val sessionToken: AutocompleteSessionToken?
) {
    /**
     * Unlike the Places SDK builder, this one has no way to set a cancellation token.
     */
    class Builder(private val placeId: String, private val placeFields: List<Place.Field>) {
        private var sessionToken: AutocompleteSessionToken? = null
        fun setSessionToken(token: AutocompleteSessionToken?): Builder = apply { sessionToken = token }
        fun build(): FetchPlaceRequest = FetchPlaceRequest(placeId, placeFields, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>): Builder = Builder(placeId, placeFields)

        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>): FetchPlaceRequest = builder(placeId, placeFields).build()
    }
}

class FetchPlaceResponse(val place: Place)
