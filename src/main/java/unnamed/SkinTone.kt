package unnamed

/**
 * Skin tone answered in the skin questionnaire.
 */
enum class SkinTone {
    SKIN_TONE_1, SKIN_TONE_2, SKIN_TONE_3, SKIN_TONE_4, SKIN_TONE_5, SKIN_TONE_6
}
