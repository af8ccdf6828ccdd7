/*
 * Plain constants; declaration order fixes each one's ordinal.
 */
package unnamed

/**
 * Which acceptances the terms and privacy screen asks for: both, only the terms, or only the
 * privacy policy.
 */
enum class ScreenType {
    BOTH,
    TERMS,
    POLICY
}
