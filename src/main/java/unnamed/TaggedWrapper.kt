/*
 * Wraps one untyped payload together with a numeric kind, and implements many unrelated callback
 * interfaces by casting payload to whatever each method needs. An instance therefore works only
 * for the methods that match the payload it was built with. The constructors choose the payload
 * from kind: manifest metadata, account storage, lists, maps, a throttle, a main-looper handler, a
 * content-info builder or a referrer client. Some methods treat a list payload as a max-heap or as
 * flat name/value header pairs, some combine an array of child loaders, and others forward load
 * results to a media source holder.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.ContentInfo
import com.android.installreferrer.api.ReferrerDetails
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.Optional

class TaggedWrapper : ContentBuilder, MenuCallback, ResultCallback, TimerCallback, SequenceLoader, Subscriber, FontCallback, LoadCallback, KeyPredicate, BufferSource, Publisher, BodyConverter {

    /**
     * Chooses the payload in the constructors and the branch that get() takes: 6 reads payload as
     * a context module, and every other kind reads it as an instance provider.
     */
    val kind: Int
    /**
     * Each method casts this to its own expected type, so calling a method on an instance whose
     * payload has another type throws ClassCastException.
     */
    var payload: Any? = null

    /**
     * Leaves payload null.
     */
    constructor(kind: Int, extraFlag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores value unchanged; parseCodecs uses this constructor with a codecs string and kind 15.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.payload = value
    }

    /**
     * Kind 23 stores the app's manifest metadata bundle, or Bundle.EMPTY when there is none, for
     * getFirebaseSessionsEnabled to read. Every other kind stores the account storage singleton
     * and reads its saved account and options once, discarding the results.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                val packageName = context.packageName
                val info = context.packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                payload = info.metaData ?: Bundle.EMPTY
            }
            else -> {
                val storage = AccountStorage.getInstance(context)
                payload = storage
                storage.getSavedAccount()
                storage.getSavedOptions()
            }
        }
    }

    /**
     * Kind is always 21 and nonce is not stored; handleInstallReferrer later casts payload back to
     * the referrer client.
     */
    constructor(installReferrer: ReferrerClient, nonce: Key) {
        kind = 21
        payload = installReferrer
    }

    /**
     * Kinds 19 and 29 give an ArrayList, 22 a HashMap and 26 a Throttle of 500; kind 18 leaves
     * payload null; any other kind gets an asynchronous handler on the main looper.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            18 -> payload = null
            19 -> payload = ArrayList<Any?>(20)
            22 -> {
                val headers = HashMap<Any, Any?>()
                payload = headers
                HashMap<Any, Any?>()
            }
            26 -> payload = Throttle(500L)
            29 -> {
                val list = ArrayList<Any?>()
                payload = list
            }
            else -> payload = Handler.createAsync(Looper.getMainLooper())
        }
    }

    /**
     * Kind is always 10 whatever is passed, and the kind argument goes to createBuilder instead.
     * setExtras, setLinkUri, setFlags and build2 all depend on the builder stored here.
     */
    constructor(clip: ClipData, kind: Int) {
        this.kind = 10
        payload = ContentInfoApi.createBuilder(clip, kind)
    }

    companion object {
        /**
         * Lazily created singleton, set and read only under the class lock in getInstance.
         */
        @JvmField
        var instance: TaggedWrapper? = null

        /** Builds a codecs string from a Dolby Vision configuration record, or null for an unknown profile. */
        @JvmStatic
        fun parseCodecs(reader: ByteParser): TaggedWrapper? {
            // After two skipped bytes, the profile is the top seven bits of the next byte, and the
            // level joins that byte's low bit (as bit 5) with the top five bits of the following
            // byte. For example, bytes 0x10 and 0x30 give profile 8 and level 6, so the result
            // holds "hev1.08.06".
            reader.skipBytes(2)
            val first = reader.readUnsignedByte()
            val profile = first shr 1
            val level = ((reader.readUnsignedByte() shr 3) and 0x1f) or ((first and 1) shl 5)
            val prefix: String
            // Profiles 4, 5 and 7 map to dvhe, 8 to hev1 and 9 to avc3; any other profile returns
            // null.
            if (profile != 4 && profile != 5 && profile != 7) {
                if (profile == 8) {
                    prefix = "hev1"
                } else {
                    if (profile != 9) {
                        return null
                    }
                    prefix = "avc3"
                }
            } else {
                prefix = "dvhe"
            }
            // The profile, always one digit here, gets a leading 0. The level is padded to two
            // digits only below 10: level 6 gives ".06" and level 12 gives ".12".
            val codecs = StringBuilder().append(prefix).append(".0").append(profile)
                .append(if (level >= 10) "." else ".0").append(level)
                .toString()
            return TaggedWrapper(codecs, 15)
        }

        @JvmStatic
        fun getInstance(context: Context): TaggedWrapper {
            // The class lock ensures that concurrent first calls share a single instance. The
            // singleton is built from the application context rather than the caller's, using kind
            // 0, which takes the account-storage branch.
            synchronized(TaggedWrapper::class.java) {
                val applicationContext = context.applicationContext
                var current = instance
                if (current == null) {
                    current = TaggedWrapper(applicationContext, 0)
                    instance = current
                }
                return current
            }
        }
    }

    override fun setExtras(extras: Bundle?) {
        // The setters and build2 require the ContentInfo builder created by the ClipData
        // constructor.
        ContentInfoApi.setExtras(payload as ContentInfo.Builder, extras)
    }

    override fun setLinkUri(linkUri: Uri?) {
        ContentInfoApi.setLinkUri(payload as ContentInfo.Builder, linkUri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(payload as ContentInfo.Builder, flags)
    }

    override fun build2(): ContentPayload? {
        // Builds the platform ContentInfo and returns it wrapped in two layers.
        val builder = payload as ContentInfo.Builder
        return ContentPayload(AppSettingsLauncher(builder.build()))
    }

    override fun matchesKey(input: Any?): Boolean {
        // input must be a LookupKey and payload an EntryKey; equality is decided by
        // LookupKey.equals.
        val other = input as LookupKey
        val key = payload as EntryKey
        return other.equals(key)
    }

    override fun get(): Any? {
        when (kind) {
            // Reports whether the app declares the Bluetooth scan permission with the flag in the
            // inner comment; if the package cannot be found, this is logged and false is returned.
            6 -> {
                val context = (payload as ContextModule).context as Context
                var result = false
                try {
                    val pi = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_PERMISSIONS
                    )
                    // The flags array runs parallel to the names array, so the same index reads
                    // the flags of the matched permission; the loop stops at the first match.
                    for (index in pi.requestedPermissions.indices) {
                        if ("android.permission.BLUETOOTH_SCAN" == pi.requestedPermissions[index]) {
                            // flag marking the permission as never used for location
                            result = (pi.requestedPermissionsFlags[index] and 0x10000) != 0
                            break
                        }
                    }
                } catch (error: PackageManager.NameNotFoundException) {
                    RxBleLog.error(error, "Could not find application PackageInfo")
                }
                return result
            }
            else -> {
                // Every call wraps the provider's current value in a new holder.
                val ptr = payload as InstanceProvider
                return DependencyHolder(ptr.get() as Dependency?)
            }
        }
    }

    override fun isReady(): Boolean {
        // Returns true as soon as any child loader is ready; an empty array gives false.
        val array = payload as Array<SequenceLoader>
        for (item in array) {
            if (item.isReady()) {
                return true
            }
        }
        return false
    }

    override fun notifyListeners(event: Any?) {
        // event must be a DisposableHolder and every element of the payload set must be a
        // ChangeListener, otherwise the cast throws.
        val disposable = event as DisposableHolder
        val listeners = payload as Set<Any>
        for (listener in listeners) {
            (listener as ChangeListener).onChanged()
        }
    }

    /**
     * The list alternates names and values, so a match at index i removes the name and then the
     * value that slid into i. Stepping back 2 and then forward 2 checks index i again. For
     * example, [a,1,B,2] with "b" removes B and 2, leaving [a,1].
     */
    fun removeIgnoreCase(name: String) {
        var index = 0
        while (true) {
            val list = payload as ArrayList<String>
            if (index >= list.size) {
                break
            }
            if (name.equals(list[index], ignoreCase = true)) {
                list.removeAt(index)
                list.removeAt(index)
                index -= 2
            }
            index += 2
        }
    }

    override fun dispatchMenu(menu: MenuModel, visible: Boolean) {
        // Forwards the menu to the delegate so that it closes its action menu.
        val presenter = payload as CompatDelegate
        presenter.closeActionMenu(menu)
    }

    override fun onTypefaceApplied(typeface: Typeface?) {
        val binder = payload as FontTarget
        // Calls recalculate(false) only when updateTypeface reports true.
        if (binder.updateTypeface(typeface)) {
            binder.recalculate(false)
        }
    }

    override fun onMenuOpened(menu: MenuModel): Boolean {
        // Returns true even when the window has no callback to notify.
        val presenter = payload as CompatDelegate
        val callback = presenter.window.callback
        // 108: support action bar feature id
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun onReset() {}

    override fun rewindBuffer(): Any {
        // Resets the position to 0 so the whole buffer can be read again. Calling position through
        // the Buffer type keeps the call on the base-class method.
        val buffer = payload as ByteBuffer
        val bufferObj = buffer as Buffer
        bufferObj.position(0)
        return buffer
    }

    override fun findOptional(input: Any?): Any? {
        // Wraps the delegate's result so that a null becomes an empty Optional.
        val body = input as BodyData
        val converter = payload as BodyConverter
        return Optional.ofNullable(converter.findOptional(body))
    }

    override fun getBufferedPositionUs(): Long {
        // Takes the smallest buffered position over all children, ignoring any child that reports
        // Long.MIN_VALUE. If every child is ignored, or there are none, it returns Long.MIN_VALUE.
        // For example, 500, MIN_VALUE and 300 give 300.
        val array = payload as Array<SequenceLoader>
        var result = Long.MAX_VALUE
        for (item in array) {
            val buffered = item.getBufferedPositionUs()
            if (buffered != Long.MIN_VALUE) {
                result = minOf(result, buffered)
            }
        }
        return if (result == Long.MAX_VALUE) Long.MIN_VALUE else result
    }

    override fun continueLoading(positionUs: Long): Boolean {
        // Repeats passes while any child loads. Each pass recomputes the earliest next load
        // position and continues every child that is at that position or already at or before
        // positionUs. The result is true if any pass loaded something, and the loop ends early
        // once every child reports Long.MIN_VALUE.
        var madeProgress = false
        var loaded: Boolean
        do {
            val nextLoadPositionUs = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return madeProgress
            }
            loaded = false
            val array = payload as Array<SequenceLoader>
            for (item in array) {
                val nextUs = item.getNextLoadPositionUs()
                if (nextUs == nextLoadPositionUs || nextUs != Long.MIN_VALUE && nextUs <= positionUs) {
                    loaded = loaded or item.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or loaded
        } while (loaded)
        return madeProgress
    }

    override fun getNextLoadPositionUs(): Long {
        // Uses the same minimum-with-sentinel rule as getBufferedPositionUs.
        val array = payload as Array<SequenceLoader>
        var result = Long.MAX_VALUE
        for (item in array) {
            val next = item.getNextLoadPositionUs()
            if (next != Long.MIN_VALUE) {
                result = minOf(result, next)
            }
        }
        return if (result == Long.MAX_VALUE) Long.MIN_VALUE else result
    }

    override fun reevaluateBuffer(positionUs: Long) {
        // Passes positionUs on to every child.
        val array = payload as Array<SequenceLoader>
        for (item in array) {
            item.reevaluateBuffer(positionUs)
        }
    }

    override fun onLoadError(
        loadError: Loadable,
        error: IOException,
        errorCount: Int
    ): RetryAction {
        val wrapper = loadError as ParsingTask
        val holder = payload as DashSource
        val idSource = LoadEvent.idSource
        val taskId = wrapper.loadTaskId
        val uri = wrapper.dataSource.lastOpenedUri
        val eventInfo = LoadEvent()
        // Parse failures, missing files and the two listed exception types are never retried. Any
        // other error scans its cause chain, and a retry waits (errorCount - 1) seconds, capped at
        // 5: the third error waits 2000 ms and the eighth waits 5000 ms.
        val retryDelayMs: Long = if (error is ParseFailure || error is FileNotFoundException ||
            error is BlockedRequestException || error is UnexpectedLoadException) {
            -9223372036854775807L
        } else {
            val reasonBase = SourceException.defaultReason
            var cause: Throwable? = error
            while (cause != null) {
                // a source failure with reason 2008 is never retried
                if (cause is SourceException && cause.reason == 2008) {
                    break
                }
                cause = cause.cause
            }
            if (cause == null) {
                minOf((errorCount - 1) * 1000, 5000).toLong()
            } else {
                -9223372036854775807L
            }
        }
        // The long sentinel marks the no-retry case and maps to DONT_RETRY; the dispatched error
        // is flagged as ignored whenever the action is not a retry.
        val result = if (retryDelayMs == -9223372036854775807L) {
            ColorTransition.DONT_RETRY
        } else {
            RetryAction(0, retryDelayMs, false)
        }
        val ignored = !result.isRetry()
        holder.eventDispatcher.loadError(eventInfo, wrapper.type, error, ignored)
        return result
    }

    override fun onLoadCanceled(
        loadCanceled: Loadable,
        loadCompletedMs: Long,
        loadDurationMs: Long,
        loadEvent: Boolean
    ) {
        val wrapper = loadCanceled as ParsingTask
        val holder = payload as DashSource
        val idSource = LoadEvent.idSource
        val taskId = wrapper.loadTaskId
        val uri = wrapper.dataSource.lastOpenedUri
        val eventInfo = LoadEvent()
        // Reports the cancellation with -1, null and 0 track fields and the same long sentinel for
        // both media times.
        holder.eventDispatcher.loadCanceled(eventInfo, wrapper.type, -1, null, 0, null,
            -9223372036854775807L, -9223372036854775807L)
    }

    override fun onLoadCompleted(
        loadCompleted: Loadable,
        loadCompletedMs: Long,
        loadDurationMs: Long
    ) {
        // Adopts a newly loaded manifest unless it is a dynamic one that is out of sync or stale;
        // in that case it schedules a reload or records a fatal error, and keeps the old manifest.
        val wrapper = loadCompleted as ParsingTask
        val holder = payload as DashSource
        val idSource = LoadEvent.idSource
        val taskId = wrapper.loadTaskId
        val uri = wrapper.dataSource.lastOpenedUri
        val eventInfo = LoadEvent()
        holder.eventDispatcher.loadCompleted(eventInfo, wrapper.type)
        val newManifest = wrapper.result as DashManifest
        val previous = holder.manifest
        val previousCount = if (previous == null) 0 else previous.periods.size
        val newStart = newManifest.getPeriod(0).startMs
        val comparisonIndex = run l2@{
            // comparisonIndex is the first old period that starts at or after the new first
            // period. For example, if the old periods start at 0, 10000 and 20000 ms and the new
            // one at 10000 ms, comparisonIndex is 1.
            for (index in 0 until previousCount) {
                if (holder.manifest!!.getPeriod(index).startMs >= newStart) {
                    return@l2 index
                }
            }
            previousCount
        }
        run l1@{
            if (newManifest.dynamic) {
                // The manifest is out of sync when the old periods from comparisonIndex onwards
                // outnumber the periods of the new manifest.
                if (previousCount - comparisonIndex > newManifest.periods.size) {
                    Log2.warn(
                        "DashMediaSource",
                        "Loaded out of sync manifest"
                    )
                } else {
                    val elapsed = holder.expiredPublishTimeUs
                    // It is accepted when no expired time is recorded or when its publish time,
                    // converted from ms to µs, is later; acceptance resets the stale counter and
                    // leaves the block.
                    if (elapsed == -9223372036854775807L ||
                        newManifest.publishTimeMs * 1000L > elapsed
                    ) {
                        holder.staleReloadAttempts = 0
                        return@l1
                    }
                    Log2.warn(
                        "DashMediaSource",
                        "Loaded stale dynamic manifest: " +
                            newManifest.publishTimeMs + ", " + holder.expiredPublishTimeUs
                    )
                }
                // The counter is incremented after the comparison, so the first stale reload waits
                // 0 ms, the second 1000 ms, and later ones up to 5000 ms.
                if (holder.staleReloadAttempts++ < holder.loadErrorPolicy.retryCount(wrapper.type)) {
                    val delay = minOf(
                        (holder.staleReloadAttempts - 1) * 1000,
                        5000
                    ).toLong()
                    holder.handler.postDelayed(holder.refreshRunnable, delay)
                } else {
                    holder.fatalError = StaleManifestException()
                }
                return
            }
        }
        holder.manifest = newManifest
        val previousDynamic = holder.loadPending
        // loadPending stays true only when it was already true and the new manifest is dynamic.
        holder.loadPending = newManifest.dynamic and previousDynamic
        holder.loadStartMs = loadCompletedMs - loadDurationMs
        holder.loadEndMs = loadCompletedMs
        synchronized(holder.uriLock) {
            // The URI is replaced only when this load used the current manifest URI (by
            // reference), so a URI changed in the meantime is kept. The manifest's own location
            // takes priority over the last opened URI.
            if (wrapper.dataSpec.uri === holder.manifestUri) {
                holder.manifestUri = holder.manifest!!.location ?: wrapper.dataSource.lastOpenedUri
            }
        }
        // Only the first manifest resolves the time offset; later ones advance firstPeriodId by
        // the periods dropped at the front and then process immediately.
        if (previousCount == 0) {
            val info = holder.manifest!!
            if (info.dynamic) {
                val utcInfo = info.utcTiming
                if (utcInfo != null) {
                    val schemeId = utcInfo.first as String
                    if (Util.areEqual(schemeId, "urn:mpeg:dash:utc:direct:2014") ||
                        Util.areEqual(schemeId, "urn:mpeg:dash:utc:direct:2012")) {
                        try {
                            // Direct schemes carry the time in the value, so the offset is that
                            // time minus loadEndMs; on a parse failure the offset is left
                            // unchanged and processing still goes ahead.
                            holder.timeOffsetMs =
                                Util.parseXsDateTime(utcInfo.second as String) -
                                    holder.loadEndMs
                            holder.processManifest(true)
                        } catch (error: ParseFailure) {
                            Log2.error(
                                "DashMediaSource",
                                "Failed to resolve time offset.",
                                error
                            )
                            holder.processManifest(true)
                        }
                    } else if (Util.areEqual(schemeId, "urn:mpeg:dash:utc:http-iso:2014") ||
                        Util.areEqual(schemeId, "urn:mpeg:dash:utc:http-iso:2012")) {
                        // HTTP schemes start loading the timing URI and report the load start;
                        // processManifest is not called on this path.
                        val parser = IsoDateParser()
                        val dataSource = holder.dataSource
                        val uri2 = Uri.parse(utcInfo.second as String)
                        val loadable2 = ParsingTask(
                            dataSource, uri2, 5, parser
                        )
                        val callback = ObjectHolder(holder, 10)
                        holder.loader.startLoading(loadable2, callback, 1)
                        val sum = loadable2.dataSpec
                        val combined = LoadEvent(sum)
                        holder.eventDispatcher.loadStarted(combined, loadable2.type, -1, null, 0, null,
                            -9223372036854775807L, -9223372036854775807L)
                    } else if (Util.areEqual(schemeId, "urn:mpeg:dash:utc:http-xsdate:2014") ||
                        Util.areEqual(schemeId, "urn:mpeg:dash:utc:http-xsdate:2012")) {
                        val parser = QuestionnaireFragmentFactory(10)
                        val dataSource = holder.dataSource
                        val uri2 = Uri.parse(utcInfo.second as String)
                        val loadable2 = ParsingTask(
                            dataSource, uri2, 5, parser
                        )
                        val callback = ObjectHolder(holder, 10)
                        holder.loader.startLoading(loadable2, callback, 1)
                        val sum = loadable2.dataSpec
                        val combined = LoadEvent(sum)
                        holder.eventDispatcher.loadStarted(combined, loadable2.type, -1, null, 0, null,
                            -9223372036854775807L, -9223372036854775807L)
                    } else if (Util.areEqual(schemeId, "urn:mpeg:dash:utc:ntp:2014") ||
                        Util.areEqual(schemeId, "urn:mpeg:dash:utc:ntp:2012")) {
                        holder.loadNtpTimeOffset()
                    } else {
                        Log2.error("DashMediaSource",
                            "Failed to resolve time offset.",
                            IOException("Unsupported UTC timing scheme")
                        )
                        holder.processManifest(true)
                    }
                } else {
                    // With no timing element, the offset is loaded the same way as for the NTP
                    // schemes.
                    holder.loadNtpTimeOffset()
                }
            } else {
                holder.processManifest(true)
            }
        } else {
            holder.firstPeriodId += comparisonIndex
            holder.processManifest(true)
        }
    }

    fun getFirebaseSessionsEnabled(): Boolean? {
        val appInfo = payload as Bundle
        // Returns null when the key is missing, so a missing key is distinct from an explicit
        // false.
        if (!appInfo.containsKey("firebase_sessions_enabled")) return null
        return appInfo.getBoolean("firebase_sessions_enabled")
    }

    fun onAudioSinkError(error: Exception) {
        Log2.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val renderer = payload as AudioRenderer
        // Posts the error to the dispatcher's handler; with no handler the error is only logged.
        val handler = renderer.eventDispatcher.handler as Handler?
        if (handler != null) {
            handler.post(DispatchTask(renderer.eventDispatcher, error, 6))
        }
    }

    fun handleInstallReferrer(responseCode: Int) {
        // Returns at once for objects the crash reporter already flags, and passes any throwable
        // to it.
        if (CrashReporter.isObjectCrashing(this)) return
        val referrer = payload as ReferrerClient
        try {
            // Response 0 reads the referrer, saves it when it contains either listed substring and
            // marks the referrer as updated; response 2 only marks it as updated. A
            // RemoteException returns before the connection is ended.
            if (responseCode == 0) {
                val installReferrer: ReferrerDetails = try {
                    referrer.getInstallReferrer()
                } catch (error: RemoteException) {
                    return
                }
                val referrerUrl = installReferrer.mOriginalBundle.getString("install_referrer")
                if (referrerUrl != null && (
                        TextFunctions.contains(referrerUrl, "fb", false) ||
                            TextFunctions.contains(referrerUrl, "facebook", false))) {
                    val ignored = EventsConfig.tag
                    ApplicationContextProvider2.getApplicationContext()
                        .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putString("install_referrer", referrerUrl)
                        .apply()
                }
                ApplicationContextProvider2.getApplicationContext()
                    .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("is_referrer_updated", true)
                    .apply()
            } else if (responseCode == 2) {
                ApplicationContextProvider2.getApplicationContext()
                    .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("is_referrer_updated", true)
                    .apply()
            }
            try {
                referrer.endConnection()
            } catch (ignore: Exception) {
            }
        } catch (error: Throwable) {
            CrashReporter.handleThrowable(error, this)
        }
    }

    fun stringToArray(): HeaderList {
        val list = payload as ArrayList<String>
        // toTypedArray copies the list, so later edits to the list do not change the returned
        // headers.
        val raw = list.toTypedArray()
        return HeaderList(raw)
    }

    fun getChangePayload2(oldPos: Int, newPos: Int): Any? {
        val tracked = payload as DiffTask
        val oldElement = tracked.oldList[oldPos]
        val item = tracked.newList[newPos]
        // Both entries must be non-null; a null on either side throws AssertionError.
        if (oldElement != null && item != null) {
            val callback = (tracked.differ as ListDiffer).config.diffCallback as ItemDiffCallback
            return callback.getChangePayload(oldElement, item)
        }
        throw AssertionError()
    }

    fun areContentsTheSame2(oldPos: Int, newPos: Int): Boolean {
        val tracked = payload as DiffTask
        val oldElement = tracked.oldList[oldPos]
        val item = tracked.newList[newPos]
        // Two nulls count as the same contents, while exactly one null throws.
        if (oldElement != null && item != null) {
            val callback = (tracked.differ as ListDiffer).config.diffCallback as ItemDiffCallback
            return callback.areContentsTheSame(oldElement, item)
        }
        if (oldElement != null || item != null) {
            throw AssertionError()
        }
        return true
    }

    fun areItemsTheSame2(oldPos: Int, newPos: Int): Boolean {
        val tracked = payload as DiffTask
        val oldElement = tracked.oldList[oldPos]
        val item = tracked.newList[newPos]
        // Two nulls count as the same item; exactly one null does not.
        if (oldElement != null && item != null) {
            val callback = (tracked.differ as ListDiffer).config.diffCallback as ItemDiffCallback
            return callback.areItemsTheSame(oldElement, item)
        }
        return oldElement == null && item == null
    }

    fun heapInsert(value: Int) {
        val heap = payload as MutableList<Int>
        // Keeps the list as a binary max-heap: the value is appended and moved up past smaller
        // parents. Only the root and the last slot are checked for an equal value, so duplicates
        // elsewhere can still be added. For example, inserting 7 into [9,5] gives parent 0, and
        // since 7 <= 9 the result is [9,5,7].
        if (heap.isEmpty() || heap[0] != value && heap[heap.size - 1] != value) {
            val originalSize = heap.size
            heap.add(value)
            var index = originalSize
            while (index > 0) {
                // For index > 0, (index+1)/2 - 1 gives the same parent as (index-1)/2.
                val parent = (index + 1 ushr 1) - 1
                val parentValue = heap[parent]
                if (value <= parentValue) break
                heap[index] = parentValue
                index = parent
            }
            heap[index] = value
        }
    }

    fun appendHeader(name: String, value: String) {
        // Stores the name and then the trimmed value as two consecutive entries, the layout that
        // removeIgnoreCase and stringToArray rely on.
        val headers = payload as ArrayList<String?>
        headers.add(name)
        headers.add(TextFunctions.trim(value).toString())
    }

    fun popMin(): Int {
        // Removes and returns index 0, which is the largest value in the heap that heapInsert
        // builds. The loop repeats until the root differs, so every copy of that value goes. For
        // example, [9,5,7] moves 7 to the root, leaving [7,5], and returns 9. An empty list fails.
        val heap = payload as MutableList<Int>
        if (heap.size <= 0) {
            Checks.fail("Set is empty")
            throw NullPointerException()
        }
        val result = heap[0]
        while (heap.isNotEmpty() && heap[0] == result) {
            heap[0] = CollectionUtils.last(heap)
            heap.removeAt(heap.size - 1)
            val size = heap.size
            var index = 0
            // Only indices below size/2 have a left child, so the sift stops there.
            var half = heap.size ushr 1
            while (index < half) {
                val v1 = heap[index]
                val leftIndex = (index + 1) * 2 - 1
                val v2 = heap[leftIndex]
                val rightIndex = leftIndex + 1
                if (rightIndex < size) {
                    val v3 = heap[rightIndex]
                    if (v3 > v2) {
                        if (v3 > v1) {
                            heap[index] = v3
                            heap[rightIndex] = v1
                            index = rightIndex
                            continue
                        }
                        break
                    }
                }
                if (v2 <= v1) break
                heap[index] = v2
                heap[leftIndex] = v1
                index = leftIndex
            }
        }
        return result
    }

    fun addHeader(name: String, value: String) {
        // Validates the name and the value before the pair is stored.
        ViewFinder.checkName(name)
        ViewFinder.checkValue(value, name)
        appendHeader(name, value)
    }

    @Synchronized
    fun clearPreferences() {
        val storage = payload as AccountStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun createSnapshot(): Any {
        val dispatcher = payload as Callback3
        // Every call builds a new binding from the dispatcher's module and provider.
        return ModuleBinding(dispatcher.module as Module, dispatcher.provider as InstanceProvider)
    }

    override fun onTimerFinish() {
        // Logs the campaign id and reports an impression only when a message is showing and
        // callbacks are set.
        val wrapper = payload as ImpressionWatcher
        val controller = wrapper.display
        val item = controller.currentMessage
        if (item != null) {
            val handler = controller.callbacks
            if (handler != null) {
                val data = item.campaign.id as String
                Logging.debug("Impression timer onFinish for: $data")
                val impl = wrapper.display.callbacks as DisplayCallbacks
                impl.impressionDetected()
            }
        }
    }
}
