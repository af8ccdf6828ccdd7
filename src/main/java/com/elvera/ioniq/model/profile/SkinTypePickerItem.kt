/*
 * Pairs a skin type with a selection flag; equality compares both fields.
 */
package com.elvera.ioniq.model.profile

import unnamed.SkinType

data class SkinTypePickerItem(
    val skinType: SkinType,
    val isSelected: Boolean
)
