/*
 * Holds one process-wide, mutable fragment tag, which stays null until something assigns it.
 */
package unnamed

/**
 * The fragment tag read by the default branch of ModuleInitializer.
 */
object FragmentTagStore {
    var value: FragmentTag? = null
}
