/*
 * Helpers shared by the account tests that prepare backend users and walk the real UI to settings.
 * user() writes accounts straight into the backend store while holding its lock.
 * signInWithQuestionnaire and openSettings then sign in through the login screen, and openSettings
 * goes on through the dashboard into ProfileContainerActivity. row() and openRow() find settings
 * entries by their visible title and follow the activity each one starts, while dialogMessage
 * reads what a fragment's message dialog says.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.elvera.ioniq.AndroidProcess
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.ioniq.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The account screens' tests: the stand-in backend and the app's preferences, from App's Koin modules. */
object AccountTestSupport {
    fun start(): Pair<BackendServer, PreferencesHolder> = BackendServer.start() to appPrefs()

    /**
     * A backend user with this password as the app sends it (Base64), activated or not; the only one
     * with this email (the backend lives on across test classes, and earlier ones keep their users).
     */
    fun user(server: BackendServer, email: String, password: String, activated: Boolean = true): backend.User = synchronized(server.store) {
        // Only password accounts with the same email, compared case-insensitively, are dropped;
        // social users are kept even if they share the email.
        server.store.users.values.removeIf { it.social == null && it.email.equals(email, true) }
        val user = backend.User(server.store.newId("user"), email, null)
        // Hashing the Base64 form matches what the app sends at sign-in, so signing in with the
        // plain password succeeds.
        user.passwordHash = server.store.hash(BaseViewModel.encodeBase64(password))
        user.activated = activated
        server.store.users[user.id] = user
        user
    }

    /**
     * Signs in by taps as a stand-in user who accepted the terms and saved the questionnaire with
     * [skinType] (its other answers 1); [setUp] fills in the rest of the server's user first.
     */
    fun signInWithQuestionnaire(server: BackendServer, email: String, skinType: Int, password: String = "secret123", setUp: backend.User.() -> Unit = {}): backend.User =
        user(server, email, password).apply {
            acceptsTerms = true; acceptsPolicy = true
            // For example, skinType 3 gives
            // {"skinType":3,"skinTension":1,"flakySkin":1,"rubSkin":1}.
            userData = com.google.gson.JsonParser.parseString("""{"skinType":$skinType,"skinTension":1,"flakySkin":1,"rubSkin":1}""").asJsonObject
            setUp()
            // Signing in last means whatever setUp changed on the server's user is already there
            // when the app first loads it.
            signIn(email, password)
        }

    /**
     * Settings as the signed-in [user] reaches them: the main screen's dashboard and its settings view
     * (signed in with [password] on the login screen).
     */
    fun openSettings(server: BackendServer = BackendServer.start(), user: backend.User = this.user(server, "settings@example.com", "secret123"), password: String = "secret123"): ProfileContainerActivity {
        // Default arguments are evaluated in order, so the default user is created on the server
        // passed in or just started.
        signIn(user.email, password)
        val main = launch<MainActivity>()
        // The cast fails the test if the main screen is not showing the dashboard after sign-in.
        tap((main.shown() as DashboardFragment).binding.settings)
        // Robolectric only records the started intent, so the settings activity is launched from
        // it here.
        return AndroidProcess.launch(shadowOf(main).nextStartedActivity)
    }

    /** The row of the settings list titled [title], scrolled to as a user scrolls down the list. */
    fun row(settings: ProfileContainerActivity, title: Int): View {
        val rows = settings.findViewById<RecyclerView>(R.id.settingsOptions)!!
        // Rows are recycled, so each position is scrolled into view and the looper idled before
        // its view holder is read; firstNotNullOf throws if no row carries the title.
        return (0 until rows.adapter!!.itemCount).firstNotNullOf { position ->
            rows.scrollToPosition(position)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            rows.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { it.findViewById<TextView>(R.id.settingsTitle)?.text == settings.getString(title) }
        }
    }

    /** Taps the settings row titled [title]: the screen it starts, launched. */
    fun <T : Activity> openRow(settings: ProfileContainerActivity, title: Int): ActivityController<T> {
        tap(row(settings, title))
        // Returns a controller rather than the activity so callers can drive its lifecycle, as the
        // units test does with pause and resume.
        return AndroidProcess.controller(shadowOf(settings).nextStartedActivity)
    }

    /** The message of the one-button dialog the fragment shows, or null. */
    fun dialogMessage(fragment: Fragment): String? =
        fragment.childFragmentManager.fragments.filterIsInstance<MessageDialog>().lastOrNull()?.arguments?.getString("message")
}
