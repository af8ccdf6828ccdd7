/*
 * Pairs an eye color with a gender, both read-only after construction.
 */
package com.elvera.ioniq.model.questionnaire

import unnamed.EyeColor
import unnamed.Gender

class EyeColorSelectorHolder( val eyeColor: EyeColor, val gender: Gender)
