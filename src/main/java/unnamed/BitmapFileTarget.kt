/*
 * Receives a bitmap from a Glide request, writes it as a JPEG at quality 90 into the app's private
 * imageDir directory, and hands the written file to the owning view model. Each secondary
 * constructor fixes the request size, a mode and a payload. Mode 0 sends an edit-profile body and
 * the file to a profile update. Mode 1 stores an image URL and the file path in shared
 * preferences. getSize reports the fixed size to Glide, which then delivers the bitmap to
 * onResourceReady.
 */
package unnamed

import android.content.Context.MODE_PRIVATE
import android.content.ContextWrapper
import android.graphics.Bitmap
import com.bumptech.glide.request.target.BaseTarget
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.elvera.ioniq.App
import com.elvera.ioniq.model.user.request.EditProfileBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapFileTarget(
    private val fileName: String?,
    private val width: Int,
    private val height: Int,
) : BaseTarget<Bitmap>() {

    /**
     * 0 selects the profile path and any other value the splash path; the mode decides how owner
     * and payload are cast.
     */
    private var mode = 0
    private lateinit var owner: BaseViewModel
    private var payload: Any? = null

    private val format = Bitmap.CompressFormat.JPEG
    private val quality = 90

    constructor(owner: ProfileEditViewModel, body: EditProfileBody) : this("profileImg.jpg", 1024, 1024) {
        mode = 0
        this.owner = owner
        payload = body
    }

    constructor(fileName: String, owner: SplashViewModel, imageUrl: String) : this(fileName, 1080, 1920) {
        mode = 1
        this.owner = owner
        payload = imageUrl
    }

    private fun handleIoError(e: IOException) {}

    override fun removeCallback(callback: SizeReadyCallback) {}

    override fun getSize(callback: SizeReadyCallback) {
        if (!Util.isValidDimensions(width, height)) {
            throw IllegalArgumentException(
                "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: $width" +
                    " and height: $height, either provide dimensions in the constructor or call override()"
            )
        }
        // The profile constructor makes this ask Glide for 1024 by 1024, and the splash
        // constructor for 1080 by 1920.
        callback.onSizeReady(width, height)
    }

    fun onImageSaved(file: File) {
        when (mode) {
            0 -> {
                (owner as ProfileEditViewModel).updateProfile(
                    payload as EditProfileBody,
                    file
                )
            }

            else -> {
                val prefs = (owner as SplashViewModel).sharedPrefs as PreferencesHolder
                prefs.splashImageUrl = payload as String
                prefs.splashImageFilePath = file.absolutePath
            }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource as Bitmap
        val context = App.instance
        val cacheDir = ContextWrapper(context).getDir("imageDir", MODE_PRIVATE)
        val file = File(cacheDir, fileName)

        if (fileName != null) {
            try {
                val fos = FileOutputStream(file)
                bitmap.compress(format, quality, fos)
                fos.flush()
                fos.close()

                // Runs only after the stream is closed, so the owner receives a complete file.
                onImageSaved(file)
            } catch (e: IOException) {
                e.printStackTrace()
                // Only mode 0 reports a write failure; in mode 1 the error is only printed.
                when (mode) {
                    0 -> (owner as ProfileEditViewModel).error.emit()
                }
            }
        }
    }
}
