package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * What the app-update check reads: the remote config with the mandatory and optional versions, and
 * the stored preferences where the optional updates already offered are recorded.
 */
class VersionChecker(val preferences: DeviceApi, val firebaseRemoteConfig: FirebaseRemoteConfig)
