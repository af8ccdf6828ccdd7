/*
 * Mutable holder for formatted home screen values, where every field starts at a neutral default
 * until it is assigned.
 */
package com.elvera.ioniq.model.home

import unnamed.ContextText
import unnamed.HomeState
import unnamed.SimpleTextResource
import unnamed.UvIntensity

class FormattedHomeData {
    var isPolarWeather = false
    var isProtectionNeeded = false
    var isReminderActive = false
    var showNaturalContainer = false
    var sunset: Long = 0
    var temperature = 0
    /**
     * Both ContextText fields start as a SimpleTextResource wrapping an empty string, while plain
     * text fields start as empty strings.
     */
    var currentTime: ContextText = SimpleTextResource("")
    var city = ""
    var country = ""
    /**
     * Starts at UvIntensity.LOW and HomeState.NO_LOCATION until overwritten.
     */
    var uvIntensity: UvIntensity = UvIntensity.LOW
    var homeState: HomeState = HomeState.NO_LOCATION
    var spfText= ""
    var spfFactor = ""
    var reapplyText : ContextText = SimpleTextResource("")
    var duration: Number = 0
    var moodText = ""
    var protectionText: String = ""
    var naturalProtectionText: String = ""
    var formattedTemperature = ""
}
