/*
 * Carries a Parcelable payload plus a MIME type across a Parcel. Built directly, the type is
 * always image/png; read back from a Parcel, it is whatever was written.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.facebook.FacebookSdk

/**
 * Parcelable holding a [payload] together with its [mimeType].
 */
class ImageParcelable : Parcelable {

    val mimeType: String?
    val payload: Parcelable?

    constructor(payload: Parcelable?) {
        mimeType = "image/png"
        this.payload = payload
    }

    constructor(parcel: Parcel) {
        // Reads in the same order writeToParcel writes, string first and then payload; changing
        // one order without the other breaks unparceling.
        mimeType = parcel.readString()
        payload = parcel.readParcelable(FacebookSdk.getApplicationContext().classLoader)
    }

    override fun describeContents(): Int = 1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mimeType)
        dest.writeParcelable(payload, flags)
    }

    companion object CREATOR : Parcelable.Creator<ImageParcelable> {
        override fun createFromParcel(parcel: Parcel): ImageParcelable = ImageParcelable(parcel)

        override fun newArray(size: Int): Array<ImageParcelable?> = arrayOfNulls(size)
    }
}
