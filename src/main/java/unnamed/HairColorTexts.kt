/*
 * Maps hair colour answers and genders to the string and drawable resources of the hair colour
 * page. Every colour has a name and a label; the male and other labels return the female label's
 * resource, and each gender picks one hair drawable and one face drawable.
 */
package unnamed

import com.ioniq.R

// The texts of a hair colour answer. The label has a wording per gender; in English the three
// are the same.

val HairColor.nameRes: Int
    get() = when (this) {
        // The when covers every constant, so a new HairColor fails to compile here until it has a
        // name string.
        HairColor.HAIR_COLOR_1 -> R.string.hair_color_1_name
        HairColor.HAIR_COLOR_2 -> R.string.hair_color_2_name
        HairColor.HAIR_COLOR_3 -> R.string.hair_color_3_name
        HairColor.HAIR_COLOR_4 -> R.string.hair_color_4_name
        HairColor.HAIR_COLOR_5 -> R.string.hair_color_5_name
        HairColor.HAIR_COLOR_6 -> R.string.hair_color_6_name
    }

val HairColor.femaleLabelRes: Int
    get() = when (this) {
        HairColor.HAIR_COLOR_1 -> R.string.hair_color_1_label
        HairColor.HAIR_COLOR_2 -> R.string.hair_color_2_label
        HairColor.HAIR_COLOR_3 -> R.string.hair_color_3_label
        HairColor.HAIR_COLOR_4 -> R.string.hair_color_4_label
        HairColor.HAIR_COLOR_5 -> R.string.hair_color_5_label
        HairColor.HAIR_COLOR_6 -> R.string.hair_color_6_label
    }

/**
 * Returns whatever femaleLabelRes gives, so a change to the female label changes the male and
 * other labels too.
 */
val HairColor.maleLabelRes: Int
    get() = femaleLabelRes

val HairColor.otherLabelRes: Int
    get() = femaleLabelRes

/** The illustration of the hair colour page for this gender: the hair, which is tinted, over the face. */
val Gender.primaryImageRes: Int
    get() = when (this) {
        Gender.FEMALE -> R.drawable.img_hair_female
        Gender.MALE -> R.drawable.img_hair_male
        Gender.OTHER -> R.drawable.img_hair_other
    }

/**
 * Switches on the same gender as primaryImageRes, so FEMALE always pairs img_hair_female with
 * img_face_female.
 */
val Gender.secondaryImageRes: Int
    get() = when (this) {
        Gender.FEMALE -> R.drawable.img_face_female
        Gender.MALE -> R.drawable.img_face_male
        Gender.OTHER -> R.drawable.img_face_other
    }
