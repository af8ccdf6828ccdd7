/*
 * Fixed sample home values for one location, with every field mutable except the two timestamps
 * and the reapply text.
 */
package com.elvera.ioniq.model.home

import unnamed.UvIntensity

class MockedHomeData {
    val sunriseTimestamp = 1546959060
    val sunsetTimestamp = 1546909200
    var timeZone : String = "America/Los_Angeles"
    var city : String = "Las Vegas"
    var country : String = "Nevada"
    var temperature : Int = 9
    var uvIntensity : UvIntensity = UvIntensity.MODERATE
    var spfFactor : String = "30"
    /**
     * Typed as Number, like FormattedHomeData.duration, so it can hold an Int.
     */
    var duration : Number = 120
    var naturalProtectionText : String = "11min"
    var isProtectionNeeded = true
    val reapplyFormatted = "2h"
}
