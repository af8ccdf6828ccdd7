/*
 * Pairs a mutex with an optional, replaceable session subscriber that starts as null.
 */
package unnamed

import com.google.firebase.sessions.api.SessionSubscriber
import kotlinx.coroutines.sync.Mutex

data class Dependency(val mutex: Mutex, var subscriber: SessionSubscriber? = null)
