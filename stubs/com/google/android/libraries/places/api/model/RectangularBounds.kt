// Stand-in for the Places SDK (see Places.kt): a rectangular area that biases autocomplete results.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) {
    companion object {
        @JvmStatic
        fun newInstance(southwest: LatLng, northeast: LatLng): RectangularBounds = RectangularBounds(southwest, northeast)
    }
}
