package unnamed

/**
 * A colour that can be picked in a questionnaire colour selector (hair or eye colour).
 */
interface ColorType {
    /** Colour resource of the answer. */
    val colorValue: Int
}
