/*
 * A base for screens that pick and crop a profile image. Subclasses call openCamera or
 * openGallery, and both launch the same cropper contract with options limited to one source and a
 * fixed 1:1 aspect. A successful result's content URI comes back to updateProfileImage as a
 * string. When request code 10 is granted, the permission callback launches the matching source.
 */
package unnamed

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView

/**
 * A screen that takes a profile image from the camera or the gallery: the image cropper picks it,
 * the user crops it to a square, and the cropped image's URI reaches updateProfileImage.
 */
abstract class ImagePickerFragment : BaseFragment() {
    @JvmField
    var permissionRequested = false

    @JvmField
    var cameraPermissionDenied = false

    @JvmField
    var storagePermissionDenied = false

    /**
     * Registered in a property initializer, so it happens during construction, before the fragment
     * starts, as registerForActivityResult requires.
     */
    private val cropImage = registerForActivityResult(CropImageContract()) { result: CropImageView.CropResult ->
        // A cancelled or failed crop leaves the current image as it is.
        if (result.isSuccessful) {
            // uriContent may be null, and then updateProfileImage gets null.
            updateProfileImage(result.uriContent?.toString())
        }
    }

    abstract fun updateProfileImage(imageUrl: String?)

    fun openCamera() {
        cropImage.launch(CropImageContractOptions(null, cropOptions(camera = true)))
    }

    fun openGallery() {
        cropImage.launch(CropImageContractOptions(null, cropOptions(camera = false)))
    }

    /**
     * true gives a camera-only picker and false a gallery-only one; a 1 by 1 ratio with
     * fixAspectRatio keeps the crop square.
     */
    private fun cropOptions(camera: Boolean) = CropImageOptions(
        imageSourceIncludeGallery = !camera,
        imageSourceIncludeCamera = camera,
        fixAspectRatio = true,
        aspectRatioX = 1,
        aspectRatioY = 1,
    )

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera and storage share request code 10; the permission asked for tells them apart.
        if (requestCode == 10 && grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Any permission other than CAMERA opens the gallery.
            if (permissions[0] == android.Manifest.permission.CAMERA) openCamera() else openGallery()
        }
    }
}
