package unnamed

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Where the splash screen asks for the dynamic link that opened the app.
 */
class DynamicLinkHandler(val dynamicLinks: FirebaseDynamicLinks)
