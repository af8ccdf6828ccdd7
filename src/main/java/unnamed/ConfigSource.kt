package unnamed

/**
 * What the app module registers SessionModel under (DefinitionLambda kind 0).
 */
interface ConfigSource
