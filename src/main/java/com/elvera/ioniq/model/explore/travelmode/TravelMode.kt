package com.elvera.ioniq.model.explore.travelmode

import unnamed.JsonField

/**
 * Wraps the options under the JSON key "travelMode"; defaults to all off.
 */
data class TravelMode(
    @JsonField("travelMode")
    var travelModeOptions: TravelModeOptions = TravelModeOptions()
)
