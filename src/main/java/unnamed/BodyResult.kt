/*
 * Maps a risk segment and a focus bucket to a body skin type through a fixed chain of comparisons,
 * checked from the top down.
 */
package unnamed

/**
 * Body care skin type that the questionnaire derives from skin tension and flakiness.
 */
enum class BodyResult {
    DRY, NORMAL, SEASONALLY_DRY;

    companion object {
        /**
         * Example: (2, 1) gives DRY, (3, 3) gives NORMAL, and (2, 3) or (3, 2) gives
         * SEASONALLY_DRY.
         */
        @JvmStatic
        fun resolveSeasonType(riskSegment: Int, focusBucket: Int): BodyResult {
            // Segment 1 is always DRY. Any other pair, including unknown segments, falls through
            // to SEASONALLY_DRY.
            return if (riskSegment == 1) BodyResult.DRY
            else if (riskSegment == 2 && focusBucket == 1) BodyResult.DRY
            else if (riskSegment == 3 && focusBucket == 1) BodyResult.DRY
            else if (riskSegment == 3 && focusBucket == 3) BodyResult.NORMAL
            else BodyResult.SEASONALLY_DRY
        }
    }
}
