package unnamed

/**
 * A link of one platform ("platform", "url" of a JSON object; ModuleInitializer kind 0).
 */
class PlatformLink(val platform: String, val url: String)
