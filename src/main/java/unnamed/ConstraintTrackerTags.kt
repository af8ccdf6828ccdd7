package unnamed

object ConstraintTrackerTags {
    /**
     * Exposed as a static field, so Java callers read TAG directly.
     */
    @JvmField
    val TAG: String = LogTags.tagWithPrefix("ConstraintTracker")
}
