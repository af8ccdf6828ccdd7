package unnamed

/**
 * Skin tone answered in the skin questionnaire.
 */
enum class SkinTone {
    SKIN_TONE_1, SKIN_TONE_2, SKIN_TONE_3, SKIN_TONE_4, SKIN_TONE_5, SKIN_TONE_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
