/*
 * Pairs a skin type with a gender; both stay reassignable after construction.
 */
package com.elvera.ioniq.model.questionnaire

import unnamed.Gender
import unnamed.SkinType

class ResultHolder(var skinType: SkinType, var gender: Gender)
