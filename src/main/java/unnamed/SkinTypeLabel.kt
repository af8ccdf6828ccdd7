/*
 * The inverse of SkinType.value for 1 to 6: 4 gives TYPE_4, while 0, 7 or a negative number all
 * give TYPE_1.
 */
package unnamed

/**
 * Reads the skin type that the server stores as a number.
 */
object SkinTypeLabel {

    /**
     * Maps 1..6 to the matching type; any other value falls back to TYPE_1, as the other
     * questionnaire answers do.
     */
    @JvmStatic
    fun toSkinType(value: Int): SkinType =
        when (value) {
            1 -> SkinType.TYPE_1
            2 -> SkinType.TYPE_2
            3 -> SkinType.TYPE_3
            4 -> SkinType.TYPE_4
            5 -> SkinType.TYPE_5
            6 -> SkinType.TYPE_6
            else -> SkinType.TYPE_1
        }
}
