package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import backend.BackendServer
import com.google.firebase.analytics.FirebaseAnalytics
import com.ioniq.R
import java.io.File
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class EditProfileFragmentTest : AppKoinTest() {
    private lateinit var server: BackendServer

    // Frees the port for the other tests, and stops the Koin that App started for this test.
    @After
    fun stopServer() {
        if (::server.isInitialized) server.stop()
        stopKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private lateinit var stored: backend.User
    private lateinit var session: UserSessionManager

    /** Signs a user in on the stand-in backend and shows the screen for them. */
    private fun openScreen(): Pair<TestHost, EditProfileFragment> {
        server = try {
            BackendServer.start()
        } catch (e: java.net.BindException) {
            BackendServer.start(java.net.ServerSocket(0).use { it.localPort })
        }
        stored = backend.User(server.store.newId("user"), "ada@example.com", null).apply { firstName = "Ada"; lastName = "B" }
        server.store.users[stored.id] = stored
        val context: Context = RuntimeEnvironment.getApplication()
        val baseUrl = context.getString(R.string.api_base_url).replace(":8089/", ":${server.port}/")
        val prefs = PreferencesHolder(context.getSharedPreferences("edit_profile_test", Context.MODE_PRIVATE))
        prefs.sharedPreferences.edit().putString("token", server.store.issueToken(stored)).commit()
        val client = OkHttpClient.Builder().addInterceptor(AuthorizationInterceptor(baseUrl, prefs)).build()
        val api = UserApi(Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java))
        val schedulers = SchedulerProvider()
        session = UserSessionManager(prefs, schedulers, PreferencesRepository(prefs, api, schedulers))
        session.user.apply { firstName = "Ada"; lastName = "B" }
        // The ProfileEditViewModel definition the app's Koin modules are to hold.
        loadKoinModules(module {
            factory { ProfileEditViewModel(session, api, schedulers, AnalyticsLogger(FirebaseAnalytics.getInstance(context)), prefs) }
        })

        val host = Robolectric.buildActivity(TestHost::class.java).setup().get()
        val fragment = EditProfileFragment.newInstance()
        host.showFragment(fragment, addToBackStack = true, animate = false)
        host.supportFragmentManager.executePendingTransactions()
        return host to fragment
    }

    @Test
    fun savedNamesAndPhotoReachTheServerAndTheSession() {
        val (host, fragment) = openScreen()
        val context: Context = host
        val binding = fragment.binding
        assertEquals("Ada", binding.firstNameInput.text.toString())

        // A new last name and a cropped picture, as the cropper hands it over, go up together.
        binding.lastNameInput.setText("Lovelace")
        val picture = File(context.cacheDir, "cropped.jpg")
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        fragment.updateProfileImage(android.net.Uri.fromFile(picture).toString())
        assertEquals(context.getString(R.string.change_profile_image), binding.profileImageButton.text.toString())
        binding.saveButton.performClick()
        idleUntil { stored.profileImage.isNotEmpty() && session.user.profileImage == stored.profileImage }

        assertEquals("Lovelace", stored.lastName)
        assertEquals("Lovelace", session.user.lastName)
        assertTrue(stored.profileImage.startsWith("files/profile/"))
        assertTrue(server.store.files[stored.profileImage.removePrefix("files/")]!!.bytes.isNotEmpty())
        // Saved: the screen closes.
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.container) !is EditProfileFragment)
    }

    @Test
    fun galleryChoiceAsksForStorageThenOpensTheCropper() {
        val (host, fragment) = openScreen()
        fragment.binding.profileImage.performClick()
        host.supportFragmentManager.executePendingTransactions()
        fragment.childFragmentManager.executePendingTransactions()
        val chooser = fragment.childFragmentManager.findFragmentByTag("media_chooser") as MediaChooserDialog
        val gallery = chooser.requireView().findViewById<android.widget.TextView>(R.id.chooserGallery)!!
        assertEquals(host.getString(R.string.media_chooser_gallery), gallery.text.toString())
        gallery.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Not granted yet: the storage permission is asked for.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(Permissions.STORAGE, request.requestedPermissions.single())
        // The manifest declares it, or Android would refuse it without asking.
        assertTrue(host.packageManager.getPackageInfo(host.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.contains(Permissions.STORAGE))
        assertTrue(fragment.storagePermissionDenied)

        // Granted: the image cropper opens on the gallery.
        shadowOf(host.application).grantPermissions(Permissions.STORAGE)
        fragment.onRequestPermissionsResult(10, arrayOf(Permissions.STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val started = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals("com.canhub.cropper.CropImageActivity", started.component!!.className)
    }
}
