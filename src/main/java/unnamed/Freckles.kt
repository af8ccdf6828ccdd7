package unnamed

/**
 * Freckles answer of the skin questionnaire.
 */
enum class Freckles {
    FRECKLES_TYPE_1, FRECKLES_TYPE_2, FRECKLES_TYPE_3, FRECKLES_TYPE_4, FRECKLES_TYPE_5, FRECKLES_TYPE_6
}
