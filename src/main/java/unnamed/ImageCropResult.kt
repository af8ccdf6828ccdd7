/*
 * Crop result that can be written to a Parcel. The fields come from CropResultBase and are written
 * in a fixed order. CREATOR is an IndexedCreator built with index 19.
 */
package unnamed

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class ImageCropResult(
    uri: Uri?,
    cropUri: Uri?,
    error: Exception?,
    cropPoints: FloatArray?,
    cropRect: Rect?,
    wholeImageRect: Rect?,
    sampleSize: Int,
    rotationDegrees: Int
) : CropResultBase(
    uri,
    cropUri,
    error,
    cropPoints,
    cropRect,
    wholeImageRect,
    sampleSize,
    rotationDegrees
), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout. Whatever reads it must take uri, cropUri, error, points,
     * crop rect, whole rect, sampleSize and rotationDegrees in the same order. The error goes
     * through Java serialization.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(cropUri, flags)
        dest.writeSerializable(error)
        dest.writeFloatArray(cropPoints)
        dest.writeParcelable(cropRect, flags)
        dest.writeParcelable(wholeImageRect, flags)
        dest.writeInt(sampleSize)
        dest.writeInt(rotationDegrees)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageCropResult> = IndexedCreator(19)
    }
}
