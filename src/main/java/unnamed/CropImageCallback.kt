/*
 * Handles a result delivered to a CropImageActivity, where kind picks how the result is read. On a
 * usable Uri it stores it in the activity's r field and loads it into the crop view
 * asynchronously. Otherwise it calls the activity's k method.
 */
package unnamed

import android.net.Uri
import com.canhub.cropper.CropImageActivity
import com.canhub.cropper.CropImageView

class CropImageCallback(
    val activity: CropImageActivity,
    val kind: Int
) : ResultCallback {
    override fun onResult(result: Any?) {
        when (this.kind) {
            0 -> {
                // Kind 0 expects the result to be a Uri or null. Any other type throws
                // ClassCastException.
                val it = result as Uri?
                if (it == null) {
                    this.activity.k()
                } else {
                    this.activity.r = it
                    val cropImageView: CropImageView? = activity.t
                    cropImageView?.setImageUriAsync(uri = it)
                }
            }
            
            else -> {
                // Every other kind expects a non-null Boolean. The Uri then comes from the
                // activity's v field, not from the result.
                val granted = result as Boolean
                if (granted) {
                    val capturedImageUri = this.activity.v
                    if (capturedImageUri == null) {
                        this.activity.k()
                    } else {
                        this.activity.r = capturedImageUri
                        val cropImageView: CropImageView? = activity.t
                        cropImageView?.setImageUriAsync(uri = capturedImageUri)
                    }
                } else {
                    this.activity.k()
                }
            }
        }
    }
}
