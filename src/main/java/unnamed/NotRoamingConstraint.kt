package unnamed

/**
 * Constraint controller for work that requires a network that is not roaming.
 */
class NotRoamingConstraint(tracker: ValueTracker<NetworkState>) : ConstraintController<NetworkState>(tracker) {
    override fun matchesConstraint(workSpec: WorkSpec): Boolean {
        // Applies only to work whose required network type is 4.
        return workSpec.constraints.requiredNetworkType == 4
    }

    override fun isConstraintMet(value: NetworkState): Boolean {
        // True when the network is disconnected or is roaming.
        return !value.connected || !value.isNotRoaming
    }

    companion object {

        private val TAG = LogTags.tagWithPrefix("NetworkNotRoamingCtrlr")
    }
}
