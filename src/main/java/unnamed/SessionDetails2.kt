/*
 * Immutable record of session identifiers, index and start timestamp.
 */
package unnamed

data class SessionDetails2(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val sessionStartTimestampUs: Long,
    )
