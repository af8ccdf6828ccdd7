/*
 * Implements many unrelated roles in one class: kind tells which role an instance plays, and
 * target holds the object that role works on. target is cast on every call, so calling a method of
 * another role throws ClassCastException. The roles include reading a whole JSON response body,
 * forwarding observer events, pooling keys, querying image thumbnails, providing values, timing
 * out a stream, wrapping a completion handle as a future, invoking a no-argument constructor and
 * writing protocol buffer fields. The secondary constructors fix the kind and build or wrap the
 * target; the Int constructor takes it from createTarget.
 */
package unnamed

// MultiAdapter's library roles, copies of library internals (Retrofit's Gson body converter, Glide loaders and pools, RxJava observers and timeout, Gson's reflective constructor, protobuf-lite's field writer, WorkManager's database, Facebook's dialog URIs); left out of the build.

import android.content.ContentResolver
import android.content.res.AssetManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.work.impl.WorkDatabase_Impl
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.text.Charsets

class MultiAdapter(@JvmField var target: Any?, @JvmField val kind: Int) : InstanceFactory, LoaderFactory, ThumbnailQuery,
    FetcherFactory, ValueProvider, TypeSource, StreamTransformer, FutureResolver, ResponseConverter, EventObserver,
    AdapterRole {
    /**
     * Meant for instances built by the two-argument constructor (kind 18), whose second argument
     * becomes the target cast below.
     */
    override fun fromJson(value: Any?): Any? {
        val body: ResponseContent = value as ResponseContent
        var reader: DecodingReader? = body.reader
        if (reader == null) {
            // The decoding reader is cached on the body, so later reads reuse it. The charset
            // comes from the content type and falls back to UTF-8.
            reader = DecodingReader(body.source(), body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
            body.reader = reader
        }
        val jsonReader = JsonTokenReader(reader)
        // Strict parsing. After the adapter reads a value, any further content makes the whole
        // document invalid.
        jsonReader.lenient = false
        try {
            val result: Any? = (target as com.google.gson.b<*>).b(jsonReader)
            // 10 is the end-of-document token.
            if (jsonReader.peek() != 10) {
                throw JsonFormatException("JSON document was not fully consumed.", 8)
            }
            return result
        } finally {
            // The body is closed on success and on failure, so it is used up after one call.
            body.close()
        }
    }


    /**
     * Hides the view only while it still has a parent, but resets the progress in target to 0
     * either way.
     */
    fun hideView(toggleableView: View) {
        if (toggleableView.parent != null) {
            toggleableView.visibility = View.GONE
        }
        val animationProgress: AnimationProgress = target as AnimationProgress
        animationProgress.setValue(0)
    }

    @Synchronized
    fun recycle(imgUri: PooledKey) {
        // Clears the references before pooling, so a pooled key does not keep its model or
        // resource reachable.
        imgUri.model = null
        imgUri.resource = null
        @Suppress("UNCHECKED_CAST")
        val pool: ArrayDeque<Any> = target as ArrayDeque<Any>
        pool.offer(imgUri)
    }

    /**
     * Like onComplete and onNext, it reads the downstream from the ForwardingObserver on every
     * call rather than caching it, and passes the event on unchanged.
     */
    override fun onError(e: Throwable) {
        val asyncSubscriber: EventObserver = (target as ForwardingObserver).downstream as EventObserver
        asyncSubscriber.onError(e)
    }

    override fun onComplete() {
        val asyncSubscriber: EventObserver = (target as ForwardingObserver).downstream as EventObserver
        asyncSubscriber.onComplete()
    }

    /**
     * The upstream is stored in the ForwardingObserver through CancelableHelper.set; nothing is
     * passed downstream here.
     */
    override fun onSubscribe(upstream: Cancelable) {
        CancelableHelper.set(target as ForwardingObserver, upstream)
    }

    override fun onNext(value: Any?) {
        val asyncSubscriber: EventObserver = (target as ForwardingObserver).downstream as EventObserver
        asyncSubscriber.onNext(value)
    }

    /**
     * The image id is the URI's last path segment, so a URI ending in /42 selects thumbnail rows
     * with image_id 42 and kind 1. The cursor, or null, is returned as the ContentResolver gives
     * it.
     */
    override fun queryThumbnail(imageUri: Uri): Cursor? {
        val imageId: String? = imageUri.lastPathSegment
        val uri: Uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
        val projection: Array<String> = PROJECTION
        val selection: String = "kind = 1 AND image_id = ?"
        val imageIdSelection: Array<String?> = arrayOf<String?>(imageId)
        val contentResolver: ContentResolver = target as ContentResolver
        return contentResolver.query(uri, projection, selection, imageIdSelection, null)
    }

    override fun newFontLoader(manager: AssetManager, path: String): AssetFetcher = AssetStreamFetcher(manager, path, 1)

    /**
     * Kind 7 yields a Boolean and every other kind a new ServiceWrapper around the provider's
     * current service, so callers must know the kind to use the result.
     */
    override fun get(): Any {
        return when (kind) {
            7 -> {
                val context: Context = (target as ContextHolder).value as Context
                // Reports a watch device only on API 20 and above. On earlier versions it returns
                // false without querying the package manager.
                Build.VERSION.SDK_INT >= 20 && context.packageManager.hasSystemFeature("android.hardware.type.watch")
            }
            else -> ServiceWrapper((target as ServiceProvider).get() as ProvidedService, 6)
        }
    }

    override fun getType(): Type = target as Type

    /**
     * The unit is always seconds and the scheduler comes from target. Both null checks run before
     * the TimedStream is built, and its output is mapped through StreamFunction before it is
     * returned.
     */
    override fun timeout(other: SourceStream): ResultStream {
        val timeUnit: TimeUnit = TimeUnit.SECONDS
        val defaultTaskScheduler: TaskScheduler = (target as SchedulerHolder).scheduler

        NullChecks.requireNonNull(timeUnit, "unit is null")
        NullChecks.requireNonNull(defaultTaskScheduler, "scheduler is null")
        return TimedStream(other, timeUnit, defaultTaskScheduler).map(StreamFunction(13))
    }

    /**
     * The future exists before the listener is added, so a completion reported while addListener
     * runs still finds it.
     */
    override fun asFuture(publisher: CompletionHandle): Any? {
        val listenableFuture = FutureHandle(publisher)
        publisher.addListener(HandleCallback(listenableFuture, 8))
        return listenableFuture
    }

    /**
     * Each reflective failure becomes a RuntimeException naming the constructor; for
     * InvocationTargetException the cause is what the constructor itself threw, not the wrapper.
     */
    override fun newInstance(): Any? {
        val constructor: Constructor<*> = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describe(constructor) + "' with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke constructor '" + ReflectionUtils.describe(constructor) + "' with no args", e.cause)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e
            )
        }
    }

    /**
     * Each call builds a new AssetPathLoader over the AssetManager in target, also handing it this
     * adapter.
     */
    override fun createAdapter(gson: LoaderRegistry): UriLoader = AssetPathLoader(0, target as AssetManager, this)

    @Throws(IOException::class)
    fun writeInt32Field(number: Int, value: Int) = (target as ProtoOutput).writeFixed32(number, value)

    @Throws(IOException::class)
    fun writeInt64Field(number: Int, value: Long) = (target as ProtoOutput).writeUInt64(number, value)

    @Throws(IOException::class)
    fun writeUInt32Field(number: Int, value: Int) = (target as ProtoOutput).writeFixed32(number, value)

    @Throws(IOException::class)
    fun writeUInt64Field(number: Int, value: Long) = (target as ProtoOutput).writeFixed64(number, value)

    /**
     * ZigZag encoding maps signed values to unsigned ones: 0, -1, 1 and -2 become 0, 1, 2 and 3.
     * This keeps small negative numbers short as varints.
     */
    @Throws(IOException::class)
    fun writeSInt32Field(number: Int, value: Int) = (target as ProtoOutput).writeUInt32(number, (value shr 31) xor (value shl 1))

    /**
     * The same ZigZag mapping applied to 64-bit values, using the sign shift of 63.
     */
    @Throws(IOException::class)
    fun writeSInt64Field(number: Int, value: Long) = (target as ProtoOutput).writeUInt64(number, (value shr 63) xor (value shl 1))

    @Throws(IOException::class)
    fun writeFixed32Field(number: Int, value: Int) = (target as ProtoOutput).writeInt32(number, value)

    @Throws(IOException::class)
    fun writeFixed64Field(number: Int, value: Long) = (target as ProtoOutput).writeFixed64(number, value)

    @Throws(IOException::class)
    fun writeSFixed32Field(number: Int, value: Int) = (target as ProtoOutput).writeInt32(number, value)

    @Throws(IOException::class)
    fun writeInt32Value(number: Int, value: Int) = (target as ProtoOutput).writeUInt32(number, value)

    @Throws(IOException::class)
    fun writeInt64Value(number: Int, value: Long) = (target as ProtoOutput).writeUInt64(number, value)

    /**
     * Writes the IEEE 754 bit pattern as a fixed 64-bit field.
     */
    @Throws(IOException::class)
    fun writeDoubleField(number: Int, value: Double) = (target as ProtoOutput).writeFixed64(number, value.toRawBits())

    /**
     * Writes the float's raw IEEE 754 bits as a fixed 32-bit field; 1.0f goes out as 0x3F800000.
     */
    @Throws(IOException::class)
    fun writeFloatField(number: Int, value: Float) = (target as ProtoOutput).writeFixed32(number, value.toRawBits())

    @Throws(IOException::class)
    fun writeBoolField(number: Int, value: Boolean) = (target as ProtoOutput).writeBool(number, value)

    @Throws(IOException::class)
    fun writeBytesField(number: Int, value: ByteBlock) = (target as ProtoOutput).writeBytes(number, value)

    /**
     * The nested fields are written through codedOutputStream.writer, the writer the ProtoOutput
     * constructor links in, so they land between the start and end tags.
     */
    @Throws(IOException::class)
    fun writeGroupField(number: Int, value: Any?, unsafeMeta: MessageLayout) {
        val internalMutableResult: LiteMessage = value as LiteMessage
        val codedOutputStream: ProtoOutput = target as ProtoOutput
        // A group is written as wire type 3 (start group), then the fields, then wire type 4 (end
        // group) with the same field number.
        codedOutputStream.writeTag(number, 3)
        unsafeMeta.writeTo(internalMutableResult, codedOutputStream.writer)
        codedOutputStream.writeTag(number, 4)
    }

    /**
     * serializedSize must equal what writeTo then writes, or a reader would stop inside the
     * message or run into the next field. For field 1 the tag byte is (1 shl 3) or 2 = 0x0A, then
     * come the length and the bytes.
     */
    @Throws(IOException::class)
    fun writeMessageField(number: Int, value: Any?, unsafeMeta: MessageLayout) {
        val codedOutputStream: ProtoOutput = target as ProtoOutput
        val internalMutableResult: LiteMessage = value as LiteMessage
        // Wire type 2 is length-delimited, so the serialized size must be written before the
        // message bytes.
        codedOutputStream.writeTag(number, 2)
        codedOutputStream.writeUInt32NoTag(internalMutableResult.serializedSize(unsafeMeta))
        unsafeMeta.writeTo(internalMutableResult, codedOutputStream.writer)
    }
    /**
     * Kind 0 keeps the database itself as target.
     */
    constructor(database: WorkDatabase_Impl) : this(database, 0) {
        WorkEntityAdapter(database, 3)
    }
    /**
     * Kind 12 keeps the dialog URI that buildDialogUri returns.
     */
    constructor(bundle: Bundle?, variant: String?) : this(buildDialogUri(bundle, variant), 12)
    /**
     * Kind 18 keeps only the second argument as target; it is the object fromJson casts back and
     * reads with.
     */
    constructor(gson: com.google.gson.a, context: com.google.gson.b<*>) : this(context, 18)
    /**
     * Kind 28 keeps the source that MediaSources.of builds from the factory.
     */
    constructor(adapterFactory: SourceFactory) : this(MediaSources.of<Any?>(adapterFactory), 28)
    /**
     * Links both ways: the output's writer points back to this adapter, which in turn writes to
     * the output.
     */
    constructor(h: ProtoOutput) : this(h, 8) {
        // The primary constructor has already stored h as target before this check runs; the back
        // link is set only after the check passes.
        ArgumentChecks.checkNotNull(h, "output")
        h.writer = this
    }
    /**
     * The kind also picks the target: MultiAdapter(27) holds an AtomicLong, and MultiAdapter(5) an
     * empty ArrayDeque usable by recycle.
     */
    constructor(type: Int) : this(createTarget(type), type)

    companion object {

        /**
         * Throws if the list has any element.
         */
        @JvmStatic
        fun ensureExhausted(iterator: List<*>) {
            // The iterator is handed to unexpectedElement unadvanced, still at the first leftover
            // element; an empty list returns normally.
            val iter = iterator.iterator()
            if (iter.hasNext()) {
                throw StringBuilderUtils.unexpectedElement(iter)
            }
        }

        private fun buildDialogUri(bundle: Bundle?, variant: String?): Uri {
            // A null bundle becomes an empty one, so the URI is always built with a parameter set.
            val parameters: Bundle = bundle ?: Bundle()
            // variant is compared with each GamingAction's value; a null variant matches only if
            // one of those values is null. For a variant outside them, such as "share", the path
            // is the SDK's API version followed by "/dialog/share".
            val actions: List<String?> = GamingAction.values().map { it.value }
            // A gaming action selects the fb.gg authority. Any other variant is sent to the
            // standard dialog path under the API version.
            return if (variant in actions) {
                ViewBindings.buildUri(String.format("%s", "fb.gg"), "/dialog/" + variant, parameters)
            } else {
                ViewBindings.buildUri(CoroutineHelper.dialogAuthority(), SdkConfig.apiVersion() + "/dialog/" + variant, parameters)
            }
        }

        // Kind 24 gets a priority queue and kind 27 an atomic counter. Every other kind gets an
        // empty ArrayDeque, which recycle uses as its pool.
        private fun createTarget(visibility: Int): Any = when (visibility) {
            24 -> PriorityBlockingQueue<Any>()
            27 -> AtomicLong()
            else -> {
                @Suppress("UNUSED_VARIABLE")
                val chars: CharArray = CharTables.chars
                // The capacity 0 still gives an empty deque that grows as keys are offered.
                ArrayDeque<Any>(0)
            }
        }
    }
}
