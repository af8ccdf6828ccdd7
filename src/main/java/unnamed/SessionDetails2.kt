package unnamed

/**
 * Value holder; equality and hashing cover all four fields.
 */
data class SessionDetails(
    val sessionId: String,
    val firstSessionId: String,
    val sessionIndex: Int,
    val sessionStartTimestampUs: Long,
    )
