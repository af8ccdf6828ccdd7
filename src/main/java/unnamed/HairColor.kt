package unnamed

/**
 * Hair colour answered in the skin questionnaire.
 */
enum class HairColor : ColorType {
    HAIR_COLOR_1, HAIR_COLOR_2, HAIR_COLOR_3, HAIR_COLOR_4, HAIR_COLOR_5, HAIR_COLOR_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
