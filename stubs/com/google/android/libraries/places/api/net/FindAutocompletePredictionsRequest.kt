// Stand-in for the Places SDK (see Places.kt): asks for places whose names match a typed query.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val sessionToken: AutocompleteSessionToken?,
    val locationBias: RectangularBounds?
) {
    /**
     * Unlike the Places SDK builder, there are no setters for countries, type filters, origin,
     * location restriction or cancellation.
     */
    class Builder {
        private var query: String? = null
        private var sessionToken: AutocompleteSessionToken? = null
        private var locationBias: RectangularBounds? = null
        fun setQuery(query: String?): Builder = apply { this.query = query }
        fun setSessionToken(token: AutocompleteSessionToken?): Builder = apply { sessionToken = token }
        fun setLocationBias(bounds: RectangularBounds?): Builder = apply { locationBias = bounds }
        fun build(): FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest(query, sessionToken, locationBias)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
