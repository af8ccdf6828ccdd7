package unnamed

import com.elvera.ioniq.model.user.User

/** The signed-in user as stored on the device; loaded tells that it was read back from there. */
data class UserStateEvent(val user: User, val loaded: Boolean)
