/*
 * Gson wrapper reading the travelMode JSON key into a TravelModeOptions.
 */
package com.elvera.ioniq.model.explore.travelmode

import com.google.gson.annotations.SerializedName

data class TravelMode(
    @SerializedName("travelMode")
    var travelModeOptions: TravelModeOptions = TravelModeOptions()
)
