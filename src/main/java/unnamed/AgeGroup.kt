/*
 * Lists the six questionnaire age groups in a fixed order. Each one's stored number comes from its
 * ordinal, and each maps to one string resource.
 */
package unnamed

import com.ioniq.R

/**
 * Age group answered in the skin questionnaire, youngest first.
 */
enum class AgeGroup {
    /**
     * Order matters: value is ordinal + 1, so AGE_GROUP_3 stores 3, and reordering or inserting a
     * constant changes the numbers sent to the server.
     */
    AGE_GROUP_1, AGE_GROUP_2, AGE_GROUP_3, AGE_GROUP_4, AGE_GROUP_5, AGE_GROUP_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1

    /** The answer's text, logged with the saved age group. */
    val labelRes: Int
        get() = when (this) {
            AGE_GROUP_1 -> R.string.age_group_1
            AGE_GROUP_2 -> R.string.age_group_2
            AGE_GROUP_3 -> R.string.age_group_3
            AGE_GROUP_4 -> R.string.age_group_4
            AGE_GROUP_5 -> R.string.age_group_5
            AGE_GROUP_6 -> R.string.age_group_6
        }
}
