/*
 * Maps each SkinType to the string resources of its result texts. Only the description and the
 * detail text differ per type; the title reuses labelRes, the detail title is shared by all, and
 * every Alt and Other variant returns its base property's value.
 */
package unnamed

import com.ioniq.R

// The texts of a skin type result and its details. The Alt and Other variants are the wording for
// male and other; in English they are the same as the female one.

val SkinType.titleRes: Int
    get() = labelRes

/**
 * The when is exhaustive with no else, so adding a SkinType fails to compile until it is mapped
 * here and in detailTextRes.
 */
val SkinType.descriptionRes: Int
    get() = when (this) {
        SkinType.TYPE_1 -> R.string.skin_type_1_description
        SkinType.TYPE_2 -> R.string.skin_type_2_description
        SkinType.TYPE_3 -> R.string.skin_type_3_description
        SkinType.TYPE_4 -> R.string.skin_type_4_description
        SkinType.TYPE_5 -> R.string.skin_type_5_description
        SkinType.TYPE_6 -> R.string.skin_type_6_description
    }

val SkinType.descriptionAltRes: Int
    get() = descriptionRes

val SkinType.descriptionOtherRes: Int
    get() = descriptionRes

/**
 * Every type gets the same title.
 */
val SkinType.detailTitleRes: Int
    get() = R.string.skin_type_detail_title

val SkinType.detailTitleAltRes: Int
    get() = detailTitleRes

val SkinType.detailTitleOtherRes: Int
    get() = detailTitleRes

val SkinType.detailTextRes: Int
    get() = when (this) {
        SkinType.TYPE_1 -> R.string.skin_type_1_detail_text
        SkinType.TYPE_2 -> R.string.skin_type_2_detail_text
        SkinType.TYPE_3 -> R.string.skin_type_3_detail_text
        SkinType.TYPE_4 -> R.string.skin_type_4_detail_text
        SkinType.TYPE_5 -> R.string.skin_type_5_detail_text
        SkinType.TYPE_6 -> R.string.skin_type_6_detail_text
    }

val SkinType.detailTextAltRes: Int
    get() = detailTextRes

val SkinType.detailTextOtherRes: Int
    get() = detailTextRes
