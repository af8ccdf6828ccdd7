package unnamed

/**
 * What the spray tutorial's personal data streams carry; PersonalDataState is the only state.
 */
sealed class TutorialState
