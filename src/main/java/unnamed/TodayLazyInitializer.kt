package unnamed

/**
 * The today screen's lazy values are LazyDependencyProvider's: kind 0 its DeviceApi from Koin, any
 * other kind its HomeViewModel.
 */
typealias TodayLazyInitializer = LazyDependencyProvider
