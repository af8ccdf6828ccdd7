package unnamed

/**
 * Built for the app module's ConfigSource from the stored preferences (DefinitionLambda kind 0).
 */
class SessionModel(val sharedPrefs: DeviceApi) : ConfigSource
