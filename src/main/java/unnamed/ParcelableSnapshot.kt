/*
 * Carries a login result through a Parcel: the originating request, a result code, an access
 * token, an authentication token, two strings and two string maps. The constructor fields are
 * fixed at creation, while the maps are plain vars filled after construction. writeToParcel and
 * the Parcel constructor must read and write the fields in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.internal.Utility
import com.facebook.login.LoginClient.Request
import com.facebook.login.LoginClient.Result.Code

class ParcelableSnapshot(
    val origin: Request?,
    val status: Code,
    val primaryPart: AccessToken?,
    val secondaryPart: AuthenticationToken?,
    val title: String?,
    val subtitle: String?
) : Parcelable {
    var extras: Map<String?, String?>? = null
    var links: Map<String?, String?>? = null

    /**
     * Named arguments are evaluated in the order written, so the reads follow writeToParcel's
     * order: status, both tokens, title, subtitle, origin, then the two maps. A null status string
     * gives "error" to valueOf.
     */
    constructor(parcel: Parcel) : this(
        status = Code.valueOf(parcel.readString() ?: "error"),
        primaryPart = parcel.readParcelable(AccessToken::class.java.classLoader),
        secondaryPart = parcel.readParcelable(AuthenticationToken::class.java.classLoader),
        title = parcel.readString(),
        subtitle = parcel.readString(),
        origin = parcel.readParcelable(Request::class.java.classLoader)
    ) {
        extras = Utility.readStringMapFromParcel(parcel)
        links = Utility.readStringMapFromParcel(parcel)
    }

    /**
     * Any change to this order must be mirrored in the Parcel constructor, or every later field
     * would be read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeParcelable(primaryPart, flags)
        dest.writeParcelable(secondaryPart, flags)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeParcelable(origin, flags)
        Utility.writeStringMapToParcel(dest, extras)
        Utility.writeStringMapToParcel(dest, links)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Android looks up this static CREATOR field to rebuild instances, so it must stay a
         * JvmField.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<ParcelableSnapshot> {
            override fun createFromParcel(parcel: Parcel) = ParcelableSnapshot(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ParcelableSnapshot>(size)
        }
    }
}
