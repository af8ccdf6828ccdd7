/*
 * Pairs a hair color with a gender, both read-only after construction.
 */
package com.elvera.ioniq.model.questionnaire

import unnamed.Gender
import unnamed.HairColor

class HairColorSelectorHolder(val hairColor: HairColor, val gender: Gender)
