/*
 * Pairs a picked skin type with a consumed flag that starts false.
 */
package unnamed

/**
 * A skin type picked on the questionnaire result, handled once (SkinTypeEventHandler): kind 0 opens
 * the picker with it, kind 1 saves it.
 */
class SkinTypeSelection(val skinType: SkinType) {
    var consumed = false
}
