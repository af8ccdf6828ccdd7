/*
 * value follows declaration order, so reordering the constants changes each answer's number.
 */
package unnamed

/**
 * Sun sensitivity answered in the skin questionnaire.
 */
enum class SunSensitivity {
    SUN_SENSITIVITY_1, SUN_SENSITIVITY_2, SUN_SENSITIVITY_3, SUN_SENSITIVITY_4, SUN_SENSITIVITY_5, SUN_SENSITIVITY_6;

    /** The answer's number (1 to 6), as the server stores it. */
    val value: Int
        get() = ordinal + 1
}
