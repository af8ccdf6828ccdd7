package unnamed

internal abstract class BroadcastReceiverConstraintTrackerTag {
    companion object {
        @JvmField
        val TAG: String = h90.l("BrdcstRcvrCnstrntTrckr")
    }
}
