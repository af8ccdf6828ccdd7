/*
 * GENERAL_ERROR replaces the first list row's address with an error title; the other values show
 * the address.
 */
package unnamed

/** What the location search list shows in place of results. */
enum class LocationError {
    NO_ERROR,
    GENERAL_ERROR,
    LIST_ERROR
}
