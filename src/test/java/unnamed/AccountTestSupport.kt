package unnamed

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.ioniq.R
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The account screens' parts as the app's Koin definitions give them (until App loads the app's
 * modules): ApiService with the token interceptor against the stand-in backend, the session and the
 * screens' view models.
 */
object AccountTestSupport {
    fun start(): Pair<BackendServer, PreferencesHolder> {
        val server = BackendServer.start()
        val context = RuntimeEnvironment.getApplication()
        // What the Facebook SDK's FacebookInitProvider does at start; log-out asks it for the token.
        @Suppress("DEPRECATION")
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(context)
        val prefs = PreferencesHolder(context.getSharedPreferences("session", Context.MODE_PRIVATE))
        val baseUrl = context.getString(R.string.api_base_url)
        val api = UserApi(Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(baseUrl, prefs)).build())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java))
        val schedulers = SchedulerProvider()
        val session = UserSessionManager(prefs, schedulers, PreferencesRepository(prefs, api, schedulers))
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(module {
                factory { ChangePasswordViewModel(api, schedulers) }
                factory { ReactivationViewModel(api, schedulers) }
                factory { SettingsViewModel(api, prefs, schedulers, session) }
                factory { AuthViewModel(api, schedulers, session) }
                factory { RegisterViewModel(api, schedulers) }
                factory { UserExistsViewModel(api, schedulers, session) }
                factory { LoginViewModel(api, schedulers, session) }
            })
        }
        return server to prefs
    }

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

    /** Runs the main looper until [done] holds (requests answer on other threads). */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The message of the one-button dialog the fragment shows, or null. */
    fun dialogMessage(fragment: Fragment): String? =
        fragment.childFragmentManager.fragments.filterIsInstance<MessageDialog>().lastOrNull()?.arguments?.getString("message")
}
