/*
 * updateUser is the only operation, and implementations receive the whole User object.
 */
package unnamed

import com.elvera.ioniq.model.user.User

/**
 * The signed-in user as the view models share it; UserSessionManager keeps it.
 */
interface UserRepository {
    fun updateUser(userResponseModels: User)
}
