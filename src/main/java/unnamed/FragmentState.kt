package unnamed

/**
 * The first commit's name, in SplashLazyProvider and TermsPrivacyFragment, for the terms view
 * model that the splash screen and the terms screen share.
 */
typealias FragmentState = TermsViewModel
