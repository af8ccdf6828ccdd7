package unnamed

/**
 * Registered in the app module (ModuleInitializer kind 7) and built by FactoryLambda; nothing in
 * the app reads it yet.
 */
class DeviceStatusStore
