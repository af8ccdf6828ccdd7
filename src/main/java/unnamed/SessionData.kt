/*
 * Holds one nullable session id and uses a fixed toString label.
 */
package unnamed

data class SessionData(
    val sessionId: String?
) {
    override fun toString(): String = "FirebaseSessionsData(sessionId=$sessionId)"
}
