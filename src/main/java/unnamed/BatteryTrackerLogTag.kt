package unnamed

object BatteryTrackerLogTag {

    /**
     * Log tag shared by battery charge tracking code, prefixed through KDLog.
     */
    @JvmField
    val tag = KDLog.tagWithPrefix("BatteryChrgTracker")

}
