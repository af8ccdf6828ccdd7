package unnamed

/**
 * Body care skin type that the questionnaire derives from skin tension and flakiness.
 */
enum class BodyResult {
    DRY, NORMAL, SEASONALLY_DRY
}
