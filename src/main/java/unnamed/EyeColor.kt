package unnamed

/**
 * Eye colour answered in the skin questionnaire.
 */
enum class EyeColor : ColorType {
    EYE_COLOR_1, EYE_COLOR_2, EYE_COLOR_3, EYE_COLOR_4, EYE_COLOR_5, EYE_COLOR_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
