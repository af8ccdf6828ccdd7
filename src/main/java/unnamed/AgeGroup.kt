package unnamed

/**
 * Age group answered in the skin questionnaire, youngest first.
 */
enum class AgeGroup {
    AGE_GROUP_1, AGE_GROUP_2, AGE_GROUP_3, AGE_GROUP_4, AGE_GROUP_5, AGE_GROUP_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
