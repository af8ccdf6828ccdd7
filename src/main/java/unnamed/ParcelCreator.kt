/*
 * Rebuilds parcelable objects from a Parcel and allocates typed arrays for them, with one instance
 * per class chosen by type. createFromParcel and newArray switch on the same type values, so the
 * object read and the array built belong to the same class. Any type outside 0 to 28 falls through
 * to Rating in both. Branches that read fields inline must read them in exactly the order they
 * were written.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

// Parcelable.Creator shared by several parcelable classes; `type` selects which class is read and which array type is built.
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (type) {
            // Three ints and then four strings are read; the last three constructor arguments are
            // fixed to null, null and false rather than read.
            0 -> TrackInfo(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), null, null, false
            )
            1 -> PlaylistEntry().apply { name = parcel.readString(); position = parcel.readInt() }
            2 -> SearchResults().apply {
                nextPage = null
                tags = ArrayList()
                artists = ArrayList()
                // After the defaults, fields are read in written order: queries, suggestions,
                // items, total, nextPage, tags, artists and then playlists.
                queries = parcel.createStringArrayList()
                suggestions = parcel.createStringArrayList()
                items = parcel.createTypedArray(androidx.fragment.app.b.CREATOR)
                total = parcel.readInt()
                nextPage = parcel.readString()
                tags = parcel.createStringArrayList()
                artists = parcel.createTypedArrayList(ArtistInfo.CREATOR)
                playlists = parcel.createTypedArrayList(PlaylistEntry.CREATOR)
            }
            3 -> androidx.fragment.app.x(parcel)
            4 -> DeviceInfo(parcel)
            5 -> ChannelInfo(parcel)
            6 -> ImageParcelable(parcel)
            7 -> ProductInfo(parcel)
            8 -> OrderInfo(parcel)
            9 -> BookmarkInfo(parcel)
            10 -> ReminderInfo(parcel)
            11 -> ActionInfo(parcel)
            // The IntentSender must be present, since a null one throws here; the Intent may be
            // null, and two ints follow it.
            12 -> IntentSenderAction(
                parcel.readParcelable(IntentSender::class.java.classLoader)!!,
                parcel.readParcelable(Intent::class.java.classLoader),
                parcel.readInt(), parcel.readInt()
            )
            13 -> LocationInfo(parcel)
            14 -> MediaSource(parcel)
            // The hasMore flag travels as an int: 1 reads as true and any other value as false.
            15 -> PageInfo().apply { page = parcel.readInt(); perPage = parcel.readInt(); hasMore = parcel.readInt() == 1 }
            16 -> PlaybackQueue().apply playbackQueue@{
                // currentIndex starts at -1 and is overwritten only after the entries are read;
                // entries that are not a QueueEntry are dropped, and each kept one is pointed back
                // at this queue.
                currentIndex = -1
                val raw = parcel.readParcelableArray(QueueEntry::class.java.classLoader) ?: emptyArray()
                entries = raw.mapNotNull { (it as? QueueEntry)?.apply { queue = this@playbackQueue } }.toTypedArray()
                currentIndex = parcel.readInt()
                castSettings = parcel.readParcelable(CastSettings::class.java.classLoader)
                // Metadata and extras are copied into mutable maps, or left null when readMap
                // returns null.
                metadata = readMap(parcel)?.toMutableMap()
                extras = readMap(parcel)?.toMutableMap()
            }
            17 -> CastSettings(parcel)
            18 -> ParcelableSnapshot(parcel)
            19 -> AudioTrack(parcel).apply {
                // The constructor reads its own fields first; these six follow in exactly this
                // order.
                codec = parcel.readString()
                gain = parcel.readFloat()
                enabled = parcel.readInt() == 1
                label = parcel.readString()
                channelCount = parcel.readInt()
                sampleRate = parcel.readInt()
            }
            // readValue may yield null, so value is nullable; a non-Int value throws
            // ClassCastException.
            20 -> ValueHolder(parcel).apply { value = parcel.readValue(ValueHolder::class.java.classLoader) as Int? }
            21 -> ProgressInfo(parcel)
            22 -> MediaBrowserCompat.MediaItem(parcel)
            // The platform description is converted to the compat type; if that read returns null,
            // the result is null.
            23 -> MediaDescription.CREATOR.createFromParcel(parcel)?.let { platform ->
                var extras = MediaDescriptionHelper.getExtras(platform)?.let { BundleHelper.unwrap(it) }
                val uri = extras?.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                // When the extras hold a media URI, that URI is lifted out. If the null-bundle
                // flag is the only other key, the extras become null: {MEDIA_URI,
                // NULL_BUNDLE_FLAG} gives null, while {MEDIA_URI, k} leaves just {k}.
                if (uri != null) {
                    if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                        extras = null
                    } else {
                        extras.remove("android.support.v4.media.description.MEDIA_URI")
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                    }
                }
                // Without a URI in the extras, the URI comes from MediaUriHelper.fromDescription
                // instead.
                MediaDescriptionCompat(
                    MediaDescriptionHelper.getMediaId(platform),
                    MediaDescriptionHelper.getTitle(platform),
                    MediaDescriptionHelper.getSubtitle(platform),
                    MediaDescriptionHelper.getDescription(platform),
                    MediaDescriptionHelper.getIconBitmap(platform),
                    MediaDescriptionHelper.getIconUri(platform),
                    extras,
                    uri ?: MediaUriHelper.fromDescription(platform)
                ).also { (it).z = platform }
            }
            24 -> MediaMetadataCompat(parcel)
            25 -> MediaSessionCompat.QueueItem(parcel)
            // The token's inner parcelable is read with a null class loader.
            26 -> MediaSessionCompat.Token(parcel.readParcelable(null))
            27 -> ShareInfo(parcel)
            28 -> ProfileInfo(parcel)
            else -> Rating.create(parcel.readInt(), parcel.readInt())
        }
    }

    /**
     * Each branch mirrors createFromParcel's type mapping; the result is an unchecked cast to
     * Array<Any?>, so the element type stays the concrete class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = (when (type) {
        0 -> arrayOfNulls<TrackInfo>(size)
        1 -> arrayOfNulls<PlaylistEntry>(size)
        2 -> arrayOfNulls<SearchResults>(size)
        3 -> arrayOfNulls<androidx.fragment.app.x>(size)
        4 -> arrayOfNulls<DeviceInfo>(size)
        5 -> arrayOfNulls<ChannelInfo>(size)
        6 -> arrayOfNulls<ImageParcelable>(size)
        7 -> arrayOfNulls<ProductInfo>(size)
        8 -> arrayOfNulls<OrderInfo>(size)
        9 -> arrayOfNulls<BookmarkInfo>(size)
        10 -> arrayOfNulls<ReminderInfo>(size)
        11 -> arrayOfNulls<ActionInfo>(size)
        12 -> arrayOfNulls<IntentSenderAction>(size)
        13 -> arrayOfNulls<LocationInfo>(size)
        14 -> arrayOfNulls<MediaSource>(size)
        15 -> arrayOfNulls<PageInfo>(size)
        16 -> arrayOfNulls<PlaybackQueue>(size)
        17 -> arrayOfNulls<CastSettings>(size)
        18 -> arrayOfNulls<ParcelableSnapshot>(size)
        19 -> arrayOfNulls<AudioTrack>(size)
        20 -> arrayOfNulls<ValueHolder>(size)
        21 -> arrayOfNulls<ProgressInfo>(size)
        22 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        23 -> arrayOfNulls<MediaDescriptionCompat>(size)
        24 -> arrayOfNulls<MediaMetadataCompat>(size)
        25 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
        26 -> arrayOfNulls<MediaSessionCompat.Token>(size)
        27 -> arrayOfNulls<ShareInfo>(size)
        28 -> arrayOfNulls<ProfileInfo>(size)
        else -> arrayOfNulls<Rating>(size)
    }) as Array<Any?>
}
