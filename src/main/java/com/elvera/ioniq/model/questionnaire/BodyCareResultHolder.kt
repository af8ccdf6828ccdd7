/*
 * Bundles a nullable body result with three integer skin answers.
 */
package com.elvera.ioniq.model.questionnaire

import unnamed.BodyResult

class BodyCareResultHolder(val bodyResult: BodyResult?, val tenseAnswer: Int, val flakyAnswer: Int, val rubSkinAnswer: Int)
