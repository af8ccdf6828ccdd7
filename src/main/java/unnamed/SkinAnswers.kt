/*
 * Picks which string array answerText reads the three answers from.
 */
package unnamed

/**
 * The three answers of a body care page (skin tension, flaky skin, rubbing skin).
 */
enum class SkinAnswers {
    TENSE_SKIN_ANSWERS, FLAKY_SKIN_ANSWERS, RUB_SKIN_ANSWERS
}
