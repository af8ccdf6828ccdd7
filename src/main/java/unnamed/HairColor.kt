/*
 * Six hair colour answers; each gives the number the server stores and, through ColorType, a
 * colour resource.
 */
package unnamed

import com.ioniq.R

/**
 * Hair colour answered in the skin questionnaire.
 */
enum class HairColor : ColorType {
    /**
     * Declaration order fixes value: HAIR_COLOR_4 has ordinal 3 and so value 4, and reordering the
     * constants changes what is stored.
     */
    HAIR_COLOR_1, HAIR_COLOR_2, HAIR_COLOR_3, HAIR_COLOR_4, HAIR_COLOR_5, HAIR_COLOR_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1

    /** The colour shown for the answer. */
    override val colorValue: Int
        get() = when (this) {
            // The when covers every constant, so a new constant fails to compile until it is given
            // a colour.
            HAIR_COLOR_1 -> R.color.hair_color_1
            HAIR_COLOR_2 -> R.color.hair_color_2
            HAIR_COLOR_3 -> R.color.hair_color_3
            HAIR_COLOR_4 -> R.color.hair_color_4
            HAIR_COLOR_5 -> R.color.hair_color_5
            HAIR_COLOR_6 -> R.color.hair_color_6
        }
}
