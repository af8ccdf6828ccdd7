/*
 * Immutable session id holder with data class equality and copy.
 */
package unnamed

data class SessionDetails(val sessionId: String)
