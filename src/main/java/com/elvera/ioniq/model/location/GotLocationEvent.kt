/*
 * Wraps a platform Location, possibly null, in one immutable holder object.
 */
package com.elvera.ioniq.model.location

import android.location.Location

class GotLocationEvent(val location: Location?) {

}
