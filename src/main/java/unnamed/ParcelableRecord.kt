/*
 * Parcelable holder for three nullable strings and two longs, recreated through an
 * IndexedParcelCreator.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableRecord() : Parcelable {

	var firstText: String? = null
	var secondText: String? = null
	var thirdText: String? = null


	var firstLong: Long = 0
	var secondLong: Long = 0

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * A reader must take these values back in exactly this order and with these types.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(firstText)
		parcel.writeString(secondText)
		parcel.writeString(thirdText)
		parcel.writeLong(firstLong)
		parcel.writeLong(secondLong)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ParcelableRecord> = IndexedParcelCreator(23)
	}
}
