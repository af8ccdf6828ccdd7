package com.elvera.ioniq.model.questionnaire

import unnamed.ColorType

/**
 * The same drawable resource is used whatever colorType is passed, so colorType never changes
 * drawableResource.
 */
class ColorSelectorModel(val colorType: ColorType) {
    val drawableResource: Int

    init {
        // Same drawable resource id for every color type
        drawableResource = 2131231114
    }
}
