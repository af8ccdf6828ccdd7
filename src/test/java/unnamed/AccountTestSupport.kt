package unnamed

import androidx.fragment.app.Fragment
import backend.BackendServer

/** The account screens' tests: the stand-in backend and the app's preferences, from App's Koin modules. */
object AccountTestSupport {
    fun start(): Pair<BackendServer, PreferencesHolder> = BackendServer.start() to appPrefs()

    /**
     * A backend user with this password as the app sends it (Base64), activated or not; the only one
     * with this email (the backend lives on across test classes, and earlier ones keep their users).
     */
    fun user(server: BackendServer, email: String, password: String, activated: Boolean = true): backend.User = synchronized(server.store) {
        server.store.users.values.removeIf { it.social == null && it.email.equals(email, true) }
        val user = backend.User(server.store.newId("user"), email, null)
        user.passwordHash = server.store.hash(BaseViewModel.encodeBase64(password))
        user.activated = activated
        server.store.users[user.id] = user
        user
    }

    /** The message of the one-button dialog the fragment shows, or null. */
    fun dialogMessage(fragment: Fragment): String? =
        fragment.childFragmentManager.fragments.filterIsInstance<MessageDialog>().lastOrNull()?.arguments?.getString("message")
}
