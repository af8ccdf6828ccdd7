// Stand-in for the Places SDK (see Places.kt): a place with the fields a request asked for.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(val id: String?, val name: String?, val address: String?, val latLng: LatLng?) {
    /**
     * The SDK has more fields.
     */
    enum class Field { ID, NAME, ADDRESS, LAT_LNG }
}
