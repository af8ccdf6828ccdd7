/*
 * Pairs a skin tone with a gender, both fixed at construction.
 */
package com.elvera.ioniq.model.questionnaire

import unnamed.Gender
import unnamed.SkinTone

class SkinToneSelectorHolder(val skinTone: SkinTone, val gender: Gender)
