package unnamed

/**
 * What the screens know of the paired sprayer: ConnectedState with its data, or DisconnectedState.
 */
abstract class SprayerState
