package com.elvera.ioniq.model.explore.travelmode

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Wraps the options under the JSON key "travelMode"; defaults to all off.
 */
data class TravelMode(
    @JsonField("travelMode")
    var travelModeOptions: TravelModeOptions = TravelModeOptions()
)
