/*
 * Six freckle answers whose value is the ordinal plus one, so FRECKLES_TYPE_3 stores as 3.
 */
package unnamed

/**
 * Freckles answer of the skin questionnaire.
 */
enum class Freckles {
    FRECKLES_TYPE_1, FRECKLES_TYPE_2, FRECKLES_TYPE_3, FRECKLES_TYPE_4, FRECKLES_TYPE_5, FRECKLES_TYPE_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
