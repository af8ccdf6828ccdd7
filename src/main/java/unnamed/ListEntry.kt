package unnamed

/**
 * An entry handed back unchanged by ModuleInitializer kind 4.
 */
interface ListEntry
