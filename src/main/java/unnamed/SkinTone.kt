/*
 * value derives from the ordinal, so reordering the six constants changes every tone's number.
 */
package unnamed

import com.ioniq.R

/**
 * Skin tone answered in the skin questionnaire.
 */
enum class SkinTone {
    SKIN_TONE_1, SKIN_TONE_2, SKIN_TONE_3, SKIN_TONE_4, SKIN_TONE_5, SKIN_TONE_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1

    /** The tone's colour, which tints the skin image. */
    val colorRes: Int
        get() = when (this) {
            // One colour per tone; SkinToneChangeObserver resolves it with ContextCompat.getColor
            // to tint the image.
            SKIN_TONE_1 -> R.color.skin_color_1
            SKIN_TONE_2 -> R.color.skin_color_2
            SKIN_TONE_3 -> R.color.skin_color_3
            SKIN_TONE_4 -> R.color.skin_color_4
            SKIN_TONE_5 -> R.color.skin_color_5
            SKIN_TONE_6 -> R.color.skin_color_6
        }
}
