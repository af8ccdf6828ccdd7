/*
 * value is ordinal + 1, so TYPE_3 gives 3; SkinTypeLabel turns a stored number back into a type.
 */
package unnamed

import com.ioniq.R

/**
 * Skin type (1 to 6) that the skin questionnaire results in.
 */
enum class SkinType {
    TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1

    /** The type's name on the result screen. */
    val labelRes: Int
        get() = when (this) {
            // An exhaustive when, so a new constant must get its own label before it compiles.
            TYPE_1 -> R.string.profile_skin_type_1
            TYPE_2 -> R.string.profile_skin_type_2
            TYPE_3 -> R.string.profile_skin_type_3
            TYPE_4 -> R.string.profile_skin_type_4
            TYPE_5 -> R.string.profile_skin_type_5
            TYPE_6 -> R.string.profile_skin_type_6
        }
}
