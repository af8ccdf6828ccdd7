// Stand-in for the Google Places SDK, which no registry here serves: it keeps the API key that the
// app initialises it with, and its client (api.net.PlacesClient) answers from a small built-in list
// of places with their coordinates.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.BuiltInPlacesClient
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotEmpty()) { "API Key must not be empty." }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        // Nothing uses the key past this check, while the SDK authenticates its requests with it.
        return BuiltInPlacesClient()
    }
}
