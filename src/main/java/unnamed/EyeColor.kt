/*
 * Six eye colours, each mapped to a numeric answer and, through ColorType, to a colour resource.
 */
package unnamed

import com.ioniq.R

/**
 * Eye colour answered in the skin questionnaire.
 */
enum class EyeColor : ColorType {
    /**
     * Order matters because value comes from ordinal: EYE_COLOR_1 gives 1 and EYE_COLOR_6 gives 6,
     * so reordering or inserting entries changes the stored numbers.
     */
    EYE_COLOR_1, EYE_COLOR_2, EYE_COLOR_3, EYE_COLOR_4, EYE_COLOR_5, EYE_COLOR_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1

    /** The colour shown for the answer. */
    override val colorValue: Int
        get() = when (this) {
            EYE_COLOR_1 -> R.color.eye_color_1
            EYE_COLOR_2 -> R.color.eye_color_2
            EYE_COLOR_3 -> R.color.eye_color_3
            EYE_COLOR_4 -> R.color.eye_color_4
            EYE_COLOR_5 -> R.color.eye_color_5
            EYE_COLOR_6 -> R.color.eye_color_6
        }
}
