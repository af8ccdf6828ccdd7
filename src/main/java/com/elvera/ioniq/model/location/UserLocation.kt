/*
 * Holds a serializable place record whose full text is fixed at construction.
 */
package com.elvera.ioniq.model.location

import java.io.Serializable

class UserLocation(val fullText: String) : Serializable {
    /**
     * Coordinates and the other fields start at defaults and stay mutable afterwards.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var placeId: String = ""
    var city: String = ""
    var country: String = ""
}
