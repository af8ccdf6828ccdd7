/*
 * Gathers the questionnaire answers in one mutable record, so any field can be reassigned after
 * construction.
 */
package com.elvera.ioniq.model.questionnaire

import unnamed.AgeGroup
import unnamed.BodyResult
import unnamed.EyeColor
import unnamed.Freckles
import unnamed.Gender
import unnamed.HairColor
import unnamed.SkinTone
import unnamed.SkinType
import unnamed.SunSensitivity

/**
 * As a data class, equals, hashCode, copy and toString cover all twelve properties; the three
 * integer answers start at 1, and bodyTypeResult defaults to DRY but may be set to null.
 */
data class QuestionnaireData(
    var skinType: SkinType = SkinType.TYPE_1,
    var skinTone: SkinTone = SkinTone.SKIN_TONE_1,
    var hairColor: HairColor = HairColor.HAIR_COLOR_1,
    var eyeColor: EyeColor = EyeColor.EYE_COLOR_1,
    var sunSensitivity: SunSensitivity = SunSensitivity.SUN_SENSITIVITY_1,
    var freckles: Freckles = Freckles.FRECKLES_TYPE_1,
    var ageGroup: AgeGroup = AgeGroup.AGE_GROUP_1,
    var flakySkin: Int = 1,
    var rubSkin: Int = 1,
    var skinTension: Int = 1,
    var bodyTypeResult: BodyResult? = BodyResult.DRY,
    var gender: Gender = Gender.FEMALE
)
