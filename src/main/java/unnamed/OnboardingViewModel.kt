package unnamed

/**
 * View model of the onboarding screen; it keeps the stored preferences, where the finish button
 * reads and writes whether onboarding is done.
 */
class OnboardingViewModel(val preferencesStorage: DeviceApi) : BaseViewModel()
