/*
 * Selects work specs whose required network type equals 5 and holds them back unless the tracked
 * NetworkStatus is both connected and metered.
 */
package unnamed

/**
 * Constraint controller for work that needs a metered network.
 */
class NetworkMeteredController(tracker: StateTracker) : BaseConstraintController(tracker) {
    override fun hasConstraint(workSpec: WorkSpecRecord): Boolean {
        return workSpec.constraints.requiredNetworkType == 5
    }

    override fun isConstrained(value: Any?): Boolean {
        val state = value as NetworkStatus
        // Either no connection or an unmetered one keeps the work constrained.
        return !state.isConnected || !state.isMetered
    }

    companion object {
        private val TAG = WorkLogger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
