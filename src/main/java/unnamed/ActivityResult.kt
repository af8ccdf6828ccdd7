/*
 * Wraps an activity's result code and optional data intent as a Parcelable. It prints the two
 * known codes by name and writes the code, a presence flag and then the intent to a parcel.
 */
package unnamed

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult(@JvmField val intent: Intent?, @JvmField val resultCode: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = TaggedCreator(2)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ActivityResult{" +
                "resultCode=" +
                when (resultCode) {
                    -1 -> "RESULT_OK"
                    0 -> "RESULT_CANCELED"
                    else -> "$resultCode"
                } +
                ", data=" +
                intent +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(resultCode)
        // The 0/1 flag marks whether intent bytes follow; with no intent only the code and 0 are
        // written.
        parcel.writeInt(if (intent == null) 0 else 1)
        intent?.writeToParcel(parcel, i)
    }
}
