/*
 * Holds up to six untyped slots whose meaning is fixed by the constructor that ran, which is
 * recorded in variant: a per-process directory tree, a report-event builder, a scope set, a
 * request sender, a request with URL, method, headers, body and tags, or the parts of a scan
 * record. Each method serves one variant and reads its slots by casting, so calling it on another
 * variant throws ClassCastException. For the sender, requestAsync first calls addRequestExtras to
 * fill the Bundle, then sends it through the RpcClient made in the constructor or through
 * IpcClient. The companion holds the directory helpers that the layout constructor relies on.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.SparseArray
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ExecutionException

class RequestHolder : ScanRecordSource {

    /**
     * Records which constructor ran: 0 directories, 1 empty builder, 2 scopes, 3 request sender, 4
     * request, 5 scan record. Only toString reads it; the other methods just cast the slots they
     * expect.
     */
    @JvmField
    val variant: Int
    /**
     * The six slots have no fixed type; each constructor comment below gives what they hold for
     * that variant.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    var fourth: Any? = null
    @JvmField
    var fifth: Any? = null
    @JvmField
    var sixth: Any? = null

    /**
     * All slots start null; callers assign first to sixth (timestamp Long, type String, app,
     * device, optional log, optional rollouts) before calling build().
     */
    constructor() {
        variant = 1
    }

    /**
     * A null scopes argument becomes an empty set; otherwise first is an unmodifiable view over
     * the caller's set, so later changes to that set show through it.
     */
    constructor(scopes: Set<*>?, packageName: String?, className: String?) {
        variant = 2
        val defaultOptions = SignInOptions.DEFAULT
        val scopeSet: Set<*> = if (scopes == null) {
            Collections.emptySet<Any>()
        } else {
            Collections.unmodifiableSet(scopes)
        }
        first = scopeSet
        val map: Map<Any, Any> = Collections.emptyMap()
        third = packageName
        fourth = className
        fifth = defaultOptions
        // second starts as a separate copy of the scopes, so it keeps those contents even if the
        // caller's set changes later.
        val allScopes = HashSet<Any?>(scopeSet)
        // The settings map is always empty here.
        val iterator = map.values.iterator()
        // Any entry here would end in the exception from IterationErrors.fromNext; with the empty
        // map the check passes, and second holds the same scopes as first.
        if (iterator.hasNext()) {
            throw IterationErrors.fromNext(iterator)
        }
        second = Collections.unmodifiableSet(allScopes)
    }

    /**
     * Builds the directory layout under filesDir and passes each level through ensureDirectory, so
     * stray files are replaced by directories: second is the root, third open-sessions, fourth
     * reports, fifth priority-reports, sixth native-reports.
     */
    constructor(context: Context) {
        variant = 0
        val filesDir = context.filesDir
        first = filesDir
        // Every character outside [a-zA-Z0-9.] in the process name becomes '_', so
        // "com.app:remote" becomes "com.app_remote". File.pathSeparator joins it to the prefix,
        // which gives each process its own root.
        val dirName = ".com.google.firebase.crashlytics.files.v2" + File.pathSeparator + Application.getProcessName().replace("[^a-zA-Z0-9.]".toRegex(), "_")
        val root = File(filesDir, dirName)
        ensureDirectory(root)
        second = root
        var dir = File(root, "open-sessions")
        ensureDirectory(dir)
        third = dir
        dir = File(root, "reports")
        ensureDirectory(dir)
        fourth = dir
        dir = File(root, "priority-reports")
        ensureDirectory(dir)
        fifth = dir
        dir = File(root, "native-reports")
        ensureDirectory(dir)
        sixth = dir
    }

    /**
     * Stores the scan-record parts unchanged, nulls included; the ScanRecordSource getters below
     * return them.
     */
    constructor(serviceUuids: ArrayList<*>?, solicitationUuids: ArrayList<*>?, manufacturerData: SparseArray<*>?, serviceData: HashMap<*, *>?, deviceName: String?, bytes: ByteArray?) {
        variant = 5
        first = serviceUuids
        second = solicitationUuids
        third = manufacturerData
        fourth = serviceData
        fifth = deviceName
        sixth = bytes
    }

    /**
     * toString and newBuilder cast third to Headers and fifth to Map without a null check, so
     * those two need non-null values for these methods to work.
     */
    constructor(url: RequestUrl, method: String, headers: Headers?, body: RequestBody?, tags: Map<*, *>?) {
        variant = 4
        first = url
        second = method
        third = headers
        fourth = body
        fifth = tags
    }

    /**
     * checkNotDeleted runs before any slot is set; the RpcClient built from the application
     * context later sends requests in requestAsync.
     */
    constructor(app: AppInstance, metadata: AppMetadata?, userAgentProvider: InstanceProvider?, heartBeatProvider: InstanceProvider?, installations: InstallationsApi?) {
        variant = 3
        app.checkNotDeleted()
        val rpc = RpcClient(app.applicationContext)
        first = app
        second = metadata
        third = rpc
        fourth = userAgentProvider
        fifth = heartBeatProvider
        sixth = installations
    }

    /**
     * Gathers the name of every missing required field before failing, so one message lists them
     * all. With type and device null the message is "Missing required properties: type device".
     */
    fun build(): ReportEvent {
        var str = if ((first as Long?) == null) " timestamp" else ""
        if ((second as String?) == null) {
            str += " type"
        }
        if ((third as EventApp?) == null) {
            str += " app"
        }
        if ((fourth as EventDevice?) == null) {
            str += " device"
        }
        if (str.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$str")
        }
        return ReportEvent(
            first as Long,
            second as String,
            third as EventApp,
            fourth as EventDevice,
            fifth as EventLog?,
            sixth as EventRollouts?
        )
    }

    override fun getDeviceName(): String? {
        return fifth as String?
    }

    /**
     * Chains BoundContinuation, bound to this holder, onto eg, runs it on InlineExecutor(1) and
     * returns the chained result.
     */
    fun extractResponse(eg: AsyncResult): AsyncResult {
        return eg.thenApply(InlineExecutor(1), BoundContinuation(this, 23))
    }

    /**
     * Makes the subdirectory under open-sessions if needed; the mkdirs result is ignored, so a
     * directory that already exists is fine. Only the path of the named file is returned; the file
     * itself is not created.
     */
    fun getSessionFile(dir: String, name: String): File {
        val file = File(third as File, dir)
        file.mkdirs()
        return File(file, name)
    }

    /**
     * The tags map is first set to an empty map and then replaced. The tags are copied into a new
     * mutable map and the headers get their own builder, so edits to the builder leave this
     * request unchanged.
     */
    fun newBuilder(): RequestBuilder {
        val builder = RequestBuilder(false)
        builder.tags = LinkedHashMap<Any?, Any?>()
        builder.url = first as RequestUrl
        builder.method = second as String
        builder.body = fourth as RequestBody?
        val tags = fifth as Map<*, *>
        builder.tags = if (tags.isEmpty()) LinkedHashMap<Any?, Any?>() else tags.toMutableMap()
        builder.headers = (third as Headers).newBuilder()
        return builder
    }

    override fun getServiceUuids(): List<*>? {
        return first as ArrayList<*>?
    }

    override fun getBytes(): ByteArray? {
        return sixth as ByteArray?
    }

    /**
     * A null uuid returns null without touching the map; an absent key also gives null.
     */
    override fun getServiceData(uuid: ParcelUuid?): ByteArray? {
        if (uuid == null) return null
        return (fourth as HashMap<*, *>)[uuid] as ByteArray?
    }

    /**
     * SparseArray lookup returns null when no entry exists for pos.
     */
    override fun announcement(pos: Int): ByteArray? {
        return (third as SparseArray<*>)[pos] as ByteArray?
    }

    override fun getSolicitationUuids(): List<*>? {
        return second as ArrayList<*>?
    }

    /**
     * Puts the scope, sender and app details into the bundle. The version code cached in metadata
     * uses 0 as "unknown": it is read from the package info under the metadata lock, and if the
     * package is missing it stays 0 and is looked up again on the next call.
     */
    fun addRequestExtras(sender: String, scope: String, bundle: Bundle) {
        bundle.putString("scope", scope)
        bundle.putString("sender", sender)
        bundle.putString("subtype", sender)
        val app = first as AppInstance
        app.checkNotDeleted()
        bundle.putString("gmp_app_id", app.options.applicationId)
        val metadata = second as AppMetadata
        val gmsVersion = synchronized(metadata) {
            if (metadata.gmsVersionCode == 0) {
                val info: PackageInfo? = metadata.getPackageInfo("com.google.android.gms")
                if (info != null) {
                    metadata.gmsVersionCode = info.versionCode
                }
            }
            metadata.gmsVersionCode
        }
        bundle.putString("gmsv", gmsVersion.toString())
        bundle.putString("osv", Build.VERSION.SDK_INT.toString())
        bundle.putString("app_ver", (second as AppMetadata).getAppVersionCode())
        val versionMetadata = second as AppMetadata
        val versionName = synchronized(versionMetadata) {
            if ((versionMetadata.appVersionName as String?) == null) {
                versionMetadata.loadVersionInfo()
            }
            versionMetadata.appVersionName as String?
        }
        bundle.putString("app_ver_name", versionName)
        val hashedApp = first as AppInstance
        hashedApp.checkNotDeleted()
        val appName = hashedApp.name
        // The placeholder is kept if SHA-1 is not available. Flag 11 is URL_SAFE | NO_WRAP |
        // NO_PADDING (8 + 2 + 1).
        var appNameHash = "[HASH-ERROR]"
        try {
            appNameHash = Base64.encodeToString(
                MessageDigest.getInstance("SHA-1").digest(appName.toByteArray(Charset.defaultCharset())),
                11
            )
        } catch (ex: NoSuchAlgorithmException) {
            // Keeps the placeholder value.
        }
        bundle.putString("firebase-app-name-hash", appNameHash)
        // A failed or empty token is only logged, and the request goes on without that entry. The
        // getId wait below has no catch, so its ExecutionException or InterruptedException reaches
        // requestAsync.
        try {
            val token = (TaskUtils.await((sixth as Installations).getToken()) as InstallationToken).token
            if (!TextUtils.isEmpty(token)) {
                bundle.putString("Goog-Firebase-Installations-Auth", token)
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty")
            }
        } catch (ex: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", ex)
        } catch (ex: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", ex)
        }
        bundle.putString("appid", TaskUtils.await((sixth as Installations).getId()) as String?)
        bundle.putString("cliv", "fcm-24.0.0")
        // Heartbeat entries are added only when both providers return an instance.
        val logging = (fifth as InstanceProvider).get() as HeartBeatSource?
        val heartBeatConsumer = (fourth as InstanceProvider).get() as UserAgentSource?
        if (logging != null && heartBeatConsumer != null) {
            val controller = logging as HeartBeatController
            // Under the controller lock, asks storage whether a global heartbeat is due at this
            // moment. If it is, the formatted date is committed synchronously to preferences and
            // recorded in storage, and the type is 3; otherwise the type is 1.
            val logType = synchronized(controller) {
                val currentTimeMillis = System.currentTimeMillis()
                val storage = controller.storageProvider.get() as HeartBeatStorage
                val shouldSend = synchronized(storage) {
                    storage.shouldSendGlobal(currentTimeMillis)
                }
                if (shouldSend) {
                    synchronized(storage) {
                        val date = storage.formatDate(System.currentTimeMillis())
                        storage.preferences.edit().putString("last-used-date", date).commit()
                        storage.recordDate(date)
                    }
                    3
                } else {
                    1
                }
            }
            // Type 1 means nothing is due, so both heartbeat entries are left out.
            if (logType != 1) {
                bundle.putString("Firebase-Client-Log-Type", HeartBeatCodes.codeOf(logType).toString())
                bundle.putString("Firebase-Client", heartBeatConsumer.userAgent())
            }
        }
    }

    /**
     * Problems while filling the extras come back as a failed result instead of being thrown. A
     * version code below 12000000, say 11900000, takes the RpcClient path with RetryContinuation;
     * that path fails with MISSING_INSTANCEID_SERVICE when no IID implementation is reported.
     * Higher codes go through IpcClient.
     */
    fun requestAsync(sender: String, scope: String, bundle: Bundle): AsyncResult {
        try {
            addRequestExtras(sender, scope, bundle)
        } catch (ex: InterruptedException) {
            return TaskUtils.forException(ex)
        } catch (ex: ExecutionException) {
            return TaskUtils.forException(ex)
        }
        val rpc = third as RpcClient
        val metadata = rpc.metadata
        val gmsVersion = metadata.getGmsVersionCode()
        val executor = ImmediateExecutor.INSTANCE
        val result: AsyncResult
        if (gmsVersion < 12000000) {
            result = if (metadata.getIidImplementation() != 0) {
                rpc.sendRequest(bundle).thenCompose(executor, RetryContinuation(rpc, bundle))
            } else {
                TaskUtils.forException(IOException("MISSING_INSTANCEID_SERVICE"))
            }
        } else {
            val client = IpcClient.getInstance(rpc.context)
            // The id is taken and incremented under the client lock so concurrent requests get
            // different ids; the post-increment returns the value from before the increment.
            val requestId = synchronized(client) {
                client.nextId++
            }
            result = client.send(IpcRequest(requestId, 1, bundle, 1)).thenApply(executor, BundleContinuations.UNWRAP)
        }
        return result
    }

    /**
     * Only variant 4 gets its own text, for example "Request{method=GET, url=..., headers=[A:1,
     * B:2], tags={...}}". The headers part is left out when there are no headers, and the tags
     * part when there are no tags.
     */
    override fun toString(): String {
        return when (variant) {
            4 -> buildString {
                append("Request{method=")
                append(second as String)
                append(", url=")
                append(first as RequestUrl)
                val headers = third as Headers
                if (headers.size() != 0) {
                    append(", headers=[")
                    // A separator goes before every pair except the first, so there is no leading
                    // or trailing comma.
                    headers.forEachIndexed { index, (name, value) ->
                        if (index > 0) {
                            append(", ")
                        }
                        append(name)
                        append(':')
                        append(value)
                    }
                    append(']')
                }
                val tags = fifth as Map<*, *>
                if (tags.isNotEmpty()) {
                    append(", tags=")
                    append(tags)
                }
                append('}')
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun deletePreviousFileSystem(file: File) {
            if (file.exists() && deleteRecursively(file)) {
                val msg = "Deleted previous Crashlytics file system: " + file.path
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", msg, null)
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun ensureDirectory(file: File) {
            if (file.exists()) {
                if (file.isDirectory) {
                    return
                }
                val msg =
                    "Unexpected non-directory file: $file; deleting file and creating new directory."
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", msg, null as Throwable?)
                }
                file.delete()
            }
            if (!file.mkdirs()) {
                val errMsg =
                    "Could not create Crashlytics-specific directory: $file"
                Log.e("FirebaseCrashlytics", errMsg, null as Throwable?)
            }
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            val children = file.listFiles()
            if (children != null) {
                for (child in children) {
                    deleteRecursively(child)
                }
            }
            return file.delete()
        }

        @JvmStatic
        fun arrayToList(array: Array<*>?): List<*> {
            return if (array == null) Collections.emptyList<Any>() else Arrays.asList(*array)
        }
    }
}
