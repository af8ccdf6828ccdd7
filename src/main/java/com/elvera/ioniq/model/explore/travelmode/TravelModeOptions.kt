/*
 * Holds four activity flags and derives an image and a string resource from them: exactly one set
 * flag picks its own resource, while several set flags share a fallback.
 */
package com.elvera.ioniq.model.explore.travelmode

import com.ioniq.R

import java.io.Serializable

data class TravelModeOptions(
    var winterHolidays: Boolean = false,
    var summerHolidays: Boolean = false,
    var outdoorAdventures: Boolean = false,
    var extremeSports: Boolean = false
) : Serializable {

    val travelModeImage: Int
        get() = when {
            // Returns 0, not a drawable id, when every flag is false, so a caller gets no image to
            // load.
            !isTravelModeOn -> 0
            // Each case needs exactly one flag set; with winter and summer both true, no case
            // matches and the camera image is used.
            winterHolidays && !summerHolidays && !outdoorAdventures && !extremeSports -> R.drawable.img_travel_modal_snowflake
            summerHolidays && !winterHolidays && !outdoorAdventures && !extremeSports -> R.drawable.img_travel_modal_sun
            outdoorAdventures && !summerHolidays && !winterHolidays && !extremeSports -> R.drawable.img_travel_modal_camp_fire
            extremeSports && !summerHolidays && !winterHolidays && !outdoorAdventures -> R.drawable.img_travel_modal_carabiner
            else -> R.drawable.img_travel_modal_camera
        }

    /**
     * Unlike travelModeImage, no off check comes first: with every flag false, the else branch
     * gives the alert title string.
     */
    val travelModeTextResource: Int
        get() = when {
            winterHolidays && !summerHolidays && !outdoorAdventures && !extremeSports -> R.string.travel_mode_winter
            summerHolidays && !winterHolidays && !outdoorAdventures && !extremeSports -> R.string.travel_mode_summer
            outdoorAdventures && !summerHolidays && !winterHolidays && !extremeSports -> R.string.travel_mode_camping
            extremeSports && !summerHolidays && !winterHolidays && !outdoorAdventures -> R.string.travel_mode_extreme_sports
            else -> R.string.travel_mode_alert_title
        }

    val isTravelModeOn: Boolean
        get() {
            return winterHolidays || summerHolidays || outdoorAdventures || extremeSports
        }
}
