/*
 * Holds session state and derives a dashless, lowercased session id from the UUID generator.
 */
package unnamed

import java.util.Locale

class SessionManager() {

    lateinit var currentSession: SessionInfo
    private val nowProvider = SystemTimeProvider
    private var sessionNumber: Int = -1

    private val uuidGenerator = RandomUuidFunction.RANDOM_UUID
    /**
     * This must stay below uuidGenerator, because initializers run in declaration order and the
     * generator has to be set first.
     */
    private val sessionId = generateSessionId()

    fun generateSessionId() = uuidGenerator().toString().replace("-", "").toLowerCase(Locale.ROOT)
}
