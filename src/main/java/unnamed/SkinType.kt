package unnamed

/**
 * Skin type (1 to 6) that the skin questionnaire results in.
 */
enum class SkinType {
    TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
