/*
 * Pairs a gender and skin type with two mutable display-name strings.
 */
package com.elvera.ioniq.model.profile

import unnamed.Gender
import unnamed.SkinType

class SkinTypeItem(
    var gender: Gender,
    var skinType: SkinType,
    var skinTypeName: String,
    var skinTypeNameSpecial: String
)
