package com.elvera.ioniq.model.spraytutorial

/**
 * Data class holding user's personal information set in the spray tutorial.
 */
data class PersonalData(
    var name: String = "Stranger",
    // weight depends on unit set
    var weight: Float = 0.0f,
    // height depends on unit set
    var height: Float = 0.0f,
    var sliderValue: Int = 0,
    // unit the weight is given in
    var weightUnit: String = "kilograms",
    // unit the height is given in
    var distanceUnit: String = "centimeters",
)
