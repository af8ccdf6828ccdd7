package unnamed

/**
 * The navigation MainActivity keeps pending (pendingNavigation) until it can be carried out.
 */
class FragmentTag
