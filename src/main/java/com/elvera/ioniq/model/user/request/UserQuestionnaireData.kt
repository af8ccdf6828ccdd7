/*
 * Questionnaire answers, with gender as a string and every other answer as an integer code.
 */
package com.elvera.ioniq.model.user.request

import java.io.Serializable

/**
 * Implementing Serializable lets instances pass through Java object serialization.
 */
data class UserQuestionnaireData(
    val gender: String,
    val skinType: Int,
    val skinTone: Int,
    val hairColor: Int,
    val eyeColor: Int,
    val sunSensitivity: Int,
    val freckles: Int,
    val ageGroup: Int,
    val skinTension: Int,
    val rubSkin: Int,
    val flakySkin: Int
) : Serializable
