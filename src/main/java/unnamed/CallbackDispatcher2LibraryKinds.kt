/*
 * Gathers unrelated callbacks in one class. Each interface method casts target to the type it
 * expects, so an instance only works for the callback it was created for, and a mismatched call
 * throws ClassCastException. kind selects the behaviour in onResult, registerRolloutSubscriber and
 * onFailure; the other methods act the same for every kind. The methods share no state beyond
 * target and kind and never call one another. loadRulesFromFile alone hands work on, to one
 * further callback per model spec.
 */
package unnamed

import android.database.Cursor
import android.util.Log
import androidx.fragment.app.B
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda
import kotlin.text.Charsets
import org.json.JSONObject

// CallbackDispatcher2's library members, moved out unchanged: copies of Compose's snapshot apply-observer handle, Firebase transport's dropped-event cursor, ExoPlayer's codec matcher, the Facebook SDK's model-rule loader, a FragmentManager operation, Crashlytics' Remote Config rollouts and report-enqueue continuation, a Play services task emitter and a library update listener.
internal class CallbackDispatcher2LibraryKinds(public val target: Any, public val kind: Int) : CursorFunction, ConfigMatcher, ResultCallback, FileCallback, HostAction, ProviderHandler, UpdateListener, FailureListener, TaskContinuation {
    /**
     * Wraps a two-argument lambda with kind 20.
     */
    public constructor(function: Function2<*, *, *>) : this(function as Lambda<*>, 20)

    // Drops the first registration of this observer from the shared list.
    public fun removeEntry() {
        // target must be the very lambda that was registered, because removal matches by equality
        // and a Kotlin lambda object equals only itself.
        val function = (this.target as Lambda<*>)
        // The list is swapped for a new one under the lock rather than edited in place.
        synchronized(ObserverRegistry.lock) {
            // Because the list is replaced rather than edited, code that read the old list before
            // the swap keeps an unchanged copy; the lock only orders writers that take the same
            // lock.
            ObserverRegistry.observers = ObserverRegistry.observers - function
        }
    }

    override fun apply(obj: Any): Any? {
        // The cursor's position is not reset, so rows before its current position are skipped; an
        // empty cursor records nothing, and null is always returned.
        val cursor = (obj as Cursor)
        val store = (this.target as EventDatabase)
        // Every remaining row is recorded with column 0 as the int and column 1 as the string; the
        // cursor is not closed here.
        while (cursor.moveToNext()) {
            val int = cursor.getInt(0)
            val string = cursor.getString(1)
            // Every row gets the same reason, MESSAGE_TOO_OLD, whatever else it holds.
            store.recordDroppedEvent(int, DropReason.MESSAGE_TOO_OLD, string)
        }
        return null
    }

    /**
     * Returns 1 or 0 rather than a Boolean. Example: for a format of MIME type a with alternative
     * b, a codec of type b reaches the support check, while a codec of type c returns 0 at once.
     */
    override fun matchesConfig(obj: Any): Int {
        val codecInfo = (obj as CodecInfo)
        val format = (this.target as MediaTrackFormat)
        val sampleMimeType = format.sampleMimeType
        val mimeType = codecInfo.mimeType
        // A codec matches on either the format's own MIME type or its alternative one, and even
        // then only if it reports the format as supported.
        if (mimeType != sampleMimeType) {
            // The alternative type is looked up only when the direct comparison fails.
            val alternativeMimeType = CodecMimeTypes.alternativeMimeType(format)
            if (mimeType != alternativeMimeType) {
                return 0
            }
        }
        return if (codecInfo.isFormatSupported(format, false)) 1 else 0
    }

    override fun onResult(obj: Any) {
        when (this.kind) {
            // Only kind 9 forwards the result; any other kind drops it without an error.
            9 -> {
                val result = (obj as CallbackResult)
                (this.target as ResultHandler).handle(result)
            }
        }
    }

    override fun loadRulesFromFile(file: File) {
        val list = (this.target as ArrayList<ModelSpec>)
        // Stays null unless the whole file parses, and every later stage reads null as no model.
        var hashMap: HashMap<String, FloatTensor>? = null
        // File layout: a 4-byte little-endian length N, then N bytes of JSON mapping each tensor
        // name to its shape, then float32 data for each tensor in sorted-name order. For example,
        // {"a":[2,3]} puts 24 bytes of "a" at offset 4 + N.
        if (!CrashReporter.isDisabled(ModelUtils::class.java)) {
            // Opening, reading, parsing and copying all sit in one try, so a failure at any step
            // leaves hashMap null.
            try {
                val fileInputStream = FileInputStream(file)
                // On a freshly opened FileInputStream, available() gives the file's size, so
                // byteArray is sized for the whole file.
                val available = fileInputStream.available()
                val dataInputStream = DataInputStream(fileInputStream)
                val byteArray = ByteArray(available)
                dataInputStream.readFully(byteArray)
                dataInputStream.close()
                // Files shorter than the length field, or than the header it declares, yield no
                // weights.
                if (available >= 4) {
                    val header = ByteBuffer.wrap(byteArray, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    // Example: with N = 10, the JSON is bytes 4 to 13 and the first tensor starts
                    // at byte 14.
                    val int = header.int
                    // The weights start right after the JSON header.
                    var i2 = int + 4
                    if (available >= i2) {
                        val jSONObject = JSONObject(String(byteArray, 4, int, Charsets.UTF_8))
                        val names = jSONObject.names()
                        val length = names.length()
                        val strArr = arrayOfNulls<String>(length)
                        for (index in 0 until length) {
                            strArr[index] = names.getString(index)
                        }
                        // Sorting fixes the order of the data blocks, because the order of JSON
                        // names is not guaranteed.
                        if (length > 1) {
                            Arrays.sort(strArr)
                        }
                        val hashMap2 = HashMap<String, FloatTensor>()
                        var complete = true
                        var i = 0
                        while (i < length) {
                            val nameKey2 = strArr[i]
                            i++
                            if (nameKey2 != null) {
                                val jSONArray = jSONObject.getJSONArray(nameKey2)
                                val length2 = jSONArray.length()
                                val iArr = IntArray(length2)
                                // i3 starts at 1, so the product of the dimensions gives the float
                                // count, and an empty shape [] counts as one float.
                                var i3 = 1
                                for (i4 in 0 until length2) {
                                    iArr[i4] = jSONArray.getInt(i4)
                                    i3 *= iArr[i4]
                                }
                                // Shape [2,3] gives 6 floats, which is 24 bytes.
                                val byteCount = i3 * 4
                                // i2 is the running offset: each tensor starts where the one
                                // before it ended, in sorted-name order.
                                val i5 = i2 + byteCount
                                // If one tensor runs past the end of the file, the whole map is
                                // dropped, not just that tensor.
                                if (i5 <= available) {
                                    val slice = ByteBuffer.wrap(byteArray, i2, byteCount)
                                    slice.order(ByteOrder.LITTLE_ENDIAN)
                                    val tensor = FloatTensor(iArr)
                                    // wrap sets the position to i2 and asFloatBuffer starts there,
                                    // so exactly i3 floats are copied from offset i2 into
                                    // tensor.data.
                                    slice.asFloatBuffer().get(tensor.data, 0, i3)
                                    hashMap2.put(nameKey2, tensor)
                                    i2 = i5
                                } else {
                                    complete = false
                                    break
                                }
                            }
                        }
                        if (complete) {
                            hashMap = hashMap2
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed model file yields no weights.
            } catch (th: Throwable) {
                // Exceptions are already swallowed above, so only Errors reach the crash reporter.
                CrashReporter.handleThrowable(th, ModelUtils::class.java)
            }
        }
        var renamedWeights: HashMap<String, FloatTensor>? = null
        if (hashMap != null) {
            val hashMap3 = HashMap<String, FloatTensor>()
            var mapping: Map<String, String>? = null
            if (!CrashReporter.isDisabled(RuleModel::class.java)) {
                try {
                    mapping = RuleModel.weightKeyMapping
                } catch (th: Throwable) {
                    CrashReporter.handleThrowable(th, RuleModel::class.java)
                    mapping = null
                }
            }
            var complete = true
            for ((originalKey, value) in hashMap) {
                var key = originalKey
                // Keys found in the mapping are renamed and others are kept. A key mapped to null
                // drops the whole renamed map.
                if (mapping!!.containsKey(originalKey)) {
                    val mappedKey = mapping[originalKey]
                    if (mappedKey == null) {
                        complete = false
                        break
                    }
                    key = mappedKey
                }
                // If two keys are renamed to the same target, the one put last wins, and HashMap
                // iteration order decides which one that is.
                hashMap3.put(key, value)
            }
            if (complete) {
                renamedWeights = hashMap3
            }
        }
        var model: RuleModel? = null
        if (renamedWeights != null) {
            try {
                // If the constructor throws, there is no model and no spec below is processed.
                model = RuleModel(renamedWeights)
            } catch (e: Exception) {
                model = null
            }
        }
        if (model != null) {
            for (spec in list) {
                // The cache name is built from use case and version, e.g. use case "x" with
                // version 3 gives "x_3_rule".
                val fileName = "${spec.useCase}_${spec.versionId}_rule"
                // Each spec gets a callback holding that spec and the shared model, so the
                // download path and the cached path both end in the same loadRulesFromFile.
                val callback = PairCallbackDispatcher(18, spec, model)
                // The version is part of the file name, so a new version misses the cache and is
                // downloaded again, while an unchanged one is read from disk.
                val ruleFile = File(ModelUtils.modelDirectory(), fileName)
                val ruleUri = spec.ruleUri
                // A download happens only when a URI exists and nothing is cached yet; its
                // callback loads the file afterwards. Otherwise the local path is loaded directly.
                if (ruleUri != null && !ruleFile.exists()) {
                    FileDownloadTask(ruleUri, ruleFile, callback).execute()
                    continue
                }
                // With no URI, the local path is passed on even when no file exists there.
                callback.loadRulesFromFile(ruleFile)
            }
        }
    }

    override fun invokeHostAction() {
        val operation = (this.target as B)
        operation.a()
    }

    override fun registerRolloutSubscriber(provider: ComponentProvider) {
        when (this.kind) {
            15 -> {
                val holder = (this.target as ProviderValueHolder)
                // Kind 15 only stores the provided value; every other kind registers a rollouts
                // subscriber.
                holder.value = provider.get()
            }
            else -> {
                // The provided object must be both a RolloutsInterop and a RemoteConfigHolder, or
                // one of the two casts throws.
                val registry = ((provider.get() as RolloutsInterop) as RemoteConfigHolder).instance().rolloutRegistry
                val set = registry.subscribers as MutableSet<Any>
                val subscriber = (this.target as RolloutSubscriber)
                // subscribers is a set, so adding a subscriber that is already there leaves it
                // registered once.
                set.add(subscriber)
                val configTask = (registry.configSource as ConfigFetcher).activeConfigTask()
                val callback = RegistryCallback(registry, configTask, subscriber, 7)
                // The callback holds the registry, the active config task and the subscriber, and
                // is attached to that task to run on registry.executor.
                configTask.addListener(registry.executor as Executor, callback)
                // Level 3 is Log.DEBUG, so this logs only when debug logging is enabled for that
                // tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
        }
    }

    override fun notifyUpdate(event: UpdateEvent) {
        // The update itself is ignored; only the listener's type is checked.
        (this.target as UpdateSource).listener as UpdateObserver
    }

    override fun onFailure(exceptionIs: Exception) {
        // For kind 2, only an ApiFailure is reported, with its status code as the message. Any
        // failure still finishes the emitter, and an error the emitter refuses goes to the
        // undeliverable handler.
        val boolean = (exceptionIs is ApiFailure)
        when (this.kind) {
            // Kinds other than 2 ignore the failure entirely.
            2 -> {
                val emitter = (this.target as TaskResultEmitter)
                if (boolean) {
                    val apiFailure = (exceptionIs as ApiFailure)
                    // The new Throwable carries only the status code as text, e.g. code 7 gives
                    // the message "7", and has no cause, so the ApiFailure's other details are not
                    // passed on.
                    val f2 = Throwable(apiFailure.status.statusCode.toString())
                    val boolean2 = emitter.tryFail(f2)
                    if (!boolean2) {
                        ErrorHandlers.reportUndeliverable(f2)
                    }
                }
                emitter.finish()
            }
        }
    }

    /**
     * Returns true only when enqueueing succeeded. Failing to delete the report file is only
     * warned about and still counts as success.
     */
    override fun then(task: ResultTask): Any {
        this.target as ReportingCoordinator
        val boolean: Boolean
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful is true; a failed task takes the else
            // branch without touching it.
            val report = (task.getResult() as ReportEnvelope)
            val logger = CrashLogger.DEFAULT
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
            val file = report.reportFile
            // delete returns false instead of throwing, so a file that is already gone is warned
            // about but still counts as success.
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.getPath())
            } else {
                logger.warn(null, "Crashlytics could not delete report file: " + file.getPath())
            }
            boolean = true
        } else {
            // On failure the report file stays on disk and false is returned.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException())
            boolean = false
        }
        return boolean
    }
}
