package unnamed

/**
 * The name SplashLazyProvider and TermsPrivacyFragment give the terms view model that the splash
 * screen and the terms screen share.
 */
typealias FragmentState = TermsViewModel
