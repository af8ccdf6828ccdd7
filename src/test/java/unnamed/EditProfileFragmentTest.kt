/*
 * Drives the edit-profile screen reached from the settings list. openScreen starts the backend,
 * creates a stored user with both names, takes the session manager from the app and opens the
 * settings row inside ProfileContainerActivity. One test types a new last name and hands the
 * fragment a JPEG file's URI, then saves and checks that the server user, the uploaded file and
 * the session all agree. The other walks the photo chooser through the storage permission request
 * to the cropper activity. The server, stored and session fields are set in openScreen and read
 * afterwards by the assertions.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import backend.BackendServer
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.ioniq.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditProfileFragmentTest : AppKoinTest() {
    private lateinit var server: BackendServer

    private lateinit var stored: backend.User
    private lateinit var session: UserSessionManager

    /** Signs a user in on the stand-in backend and opens the screen for them from the settings. */
    private fun openScreen(): Pair<ProfileContainerActivity, EditProfileFragment> {
        server = BackendServer.start()
        // The names set here are what the form shows when it opens; the first-name assertion below
        // depends on them.
        stored = AccountTestSupport.user(server, "ada@example.com", "secret123").apply { firstName = "Ada"; lastName = "B" }
        session = app()
        val host = AccountTestSupport.openRow<ProfileContainerActivity>(AccountTestSupport.openSettings(server, stored), R.string.settings_edit_profile).get()
        return host to host.screen()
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
        // A 64x64 bitmap filled red and compressed as JPEG at quality 90 gives a real, non-empty
        // image file, so the upload has bytes to send.
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The URI string is passed in directly, so the cropper activity is not needed. Once a
        // picture is set, the button label switches to the change-photo text.
        fragment.updateProfileImage(android.net.Uri.fromFile(picture).toString())
        assertEquals(context.getString(R.string.change_profile_image), binding.profileImageButton.text.toString())
        tap(binding.saveButton)
        // The wait covers both sides of the save. The server records a path, and the session
        // user's image URL ends with that same path.
        waitFor { stored.profileImage.isNotEmpty() && session.user.profileImage?.endsWith(stored.profileImage) == true }

        assertEquals("Lovelace", stored.lastName)
        assertEquals("Lovelace", session.user.lastName)
        assertTrue(stored.profileImage.startsWith("files/profile/"))
        // Stored paths begin with "files/", but the store's file map is keyed without that prefix,
        // so it is stripped before the lookup.
        assertTrue(server.store.files[stored.profileImage.removePrefix("files/")]!!.bytes.isNotEmpty())
        // Saved: the screen closes.
        assertTrue(host.isFinishing)
    }

    @Test
    fun galleryChoiceAsksForStorageThenOpensTheCropper() {
        val (host, fragment) = openScreen()
        tap(fragment.binding.profileImage)
        // Both managers are flushed so that the chooser dialog, added to the fragment's child
        // manager, exists before it is looked up by tag.
        host.supportFragmentManager.executePendingTransactions()
        fragment.childFragmentManager.executePendingTransactions()
        val chooser = fragment.childFragmentManager.findFragmentByTag("media_chooser") as MediaChooserDialog
        val gallery = chooser.requireView().findViewById<android.widget.TextView>(R.id.chooserGallery)!!
        assertEquals(host.getString(R.string.media_chooser_gallery), gallery.text.toString())
        tap(gallery)
        // Idling the main looper runs the work posted by the tap, including the permission request
        // read below.
        shadowOf(Looper.getMainLooper()).idle()

        // Not granted yet: the storage permission is asked for.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(Permissions.STORAGE, request.requestedPermissions.single())
        // The manifest declares it, or Android would refuse it without asking.
        assertTrue(host.packageManager.getPackageInfo(host.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.contains(Permissions.STORAGE))
        // The fragment's denied flag is already set before any permission result has been
        // delivered.
        assertTrue(fragment.storagePermissionDenied)

        // Granted: the image cropper opens on the gallery.
        shadowOf(host.application).grantPermissions(Permissions.STORAGE)
        // The result is delivered by hand with request code 10 and a granted status. It follows
        // the grant on the shadow application, so a later permission check agrees with it.
        fragment.onRequestPermissionsResult(10, arrayOf(Permissions.STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val started = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals("com.canhub.cropper.CropImageActivity", started.component!!.className)
    }
}
