/*
 * Three constants, with ordinals 0 to 2 in the order listed, one per page.
 */
package unnamed

/**
 * The question of a body care page (skin tension, flaky skin, rubbing skin).
 */
enum class GenderStrings {
    TENSE_SKIN_QUESTION, FLAKY_SKIN_QUESTION, RUB_SKIN_QUESTION
}
