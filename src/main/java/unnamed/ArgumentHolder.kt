/*
 * Implements a set of unrelated callback, factory and conversion interfaces on one class whose
 * integer kind only matters when reading a flag value. The substantive paths are these: filtering
 * app events into a JSON array, which the companion wraps into a Bundle; mapping metadata MIME
 * types to decoders; writing a ByteBuffer to a file; collapsing repeated stack frame runs; and
 * packing message characters into 6-bit groups appended to a codeword stream. Several overrides
 * return a fresh object or have an empty body, and the companion keeps four shared instances built
 * with kinds 0 to 3.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import org.json.JSONArray
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentSkipListMap

/**
 * The kind is read only by readFlagValue, where 24 to 28 each select one flag and every other
 * kind, including the 20 set by the view constructor and the 0 to 3 of the shared instances, reads
 * the service boolean flag.
 */
class ArgumentHolder(@JvmField val kind: Int) : ResultCallback, ValueConverter, ResourceFetcher, StackSanitizer,
    EventSource, SourceEncoder, Transformer, DataLoader, StreamDecoder, Serializer, EncoderProvider, ResourceReader {

    /**
     * On API level 30 and above the view goes into a ViewObjectHolder whose target is then set; on
     * lower levels only an ObjectHolder is built. In both cases the holder is not stored in this
     * instance.
     */
    constructor(view: View) : this(20) {
        if (Build.VERSION.SDK_INT >= 30) {
            ViewObjectHolder(view, 26).target = view
        } else {
            ObjectHolder(view, 26)
        }
    }

    /**
     * The map is created without a comparator, so its keys must be mutually Comparable, and a null
     * key throws.
     */
    override fun createConcurrentMap(): Any {
        return ConcurrentSkipListMap<Any?, Any?>()
    }

    /**
     * Builds the registry's loader for RemoteUrl to InputStream and wraps it in a ModelSource.
     */
    override fun createModelLoader(registry: LoaderRegistry): ModelLoaderInterface {
        return ModelSource(registry.build(RemoteUrl::class.java, InputStream::class.java))
    }

    override fun onEnabledChanged(model: MenuModel, value: Boolean) {
    }

    override fun onSessionEnd(session: SessionHandle) {
    }

    /**
     * A non-null value that is not a String throws ClassCastException here.
     */
    override fun toStringValue(value: Any?): String? {
        return value as String?
    }

    override fun release(session: SessionHandle) {
        session.end()
    }

    override fun notifyEvent(event: Int, data: Serializable?) {
    }

    /**
     * Returns null when CrashGuard blocks this instance, or when any step throws, after passing
     * the throwable to CrashGuard.handle. EventDeactivation.processEvents runs on the converted
     * list before any event is checked.
     */
    fun filterEventsJson(applicationId: String?, events: List<*>): JSONArray? {
        if (CrashGuard.isBlocked(this)) {
            return null
        }
        try {
            val array = JSONArray()
            val filtered = CollectionHelpers.toArrayList(events)
            EventDeactivation.processEvents(filtered)
            var implicitAllowed: Boolean
            // Implicit events are allowed only when settings exist and support implicit logging; a
            // block, null settings or a thrown error all give false.
            if (!CrashGuard.isBlocked(this)) {
                try {
                    val settings = AppSettingsManager.querySettings(applicationId, false)
                    implicitAllowed = if (settings != null) settings.supportsImplicitLogging else false
                } catch (e: Throwable) {
                    CrashGuard.handle(e, this)
                    implicitAllowed = false
                }
            } else {
                implicitAllowed = false
            }
            for (item in filtered) {
                val event = item as AppEvent
                val checksum = event.checksum
                val jsonObject = event.jsonObject
                val valid: Boolean
                // An event without a checksum is accepted unchecked. Otherwise the hex MD5 of its
                // JSON string's UTF-8 bytes must equal the stored checksum, and if hashing fails
                // the fixed fallback text is compared instead.
                if (checksum == null) {
                    valid = true
                } else {
                    val jsonString = jsonObject.toString()
                    val computed: String = try {
                        val digest = MessageDigest.getInstance("MD5")
                        val bytes = jsonString.toByteArray(Charset.forName("UTF-8"))
                        digest.update(bytes, 0, bytes.size)
                        HexFormatter.toHexString(digest.digest())
                    } catch (e: NoSuchAlgorithmException) {
                        DebugLog
                        "0"
                    } catch (e: UnsupportedEncodingException) {
                        DebugLog
                        "1"
                    }
                    valid = computed == checksum
                }
                if (valid) {
                    val isImplicit = event.isImplicit
                    // The condition reduces to isImplicit and not implicitAllowed, so non-implicit
                    // events are always kept and implicit ones only when settings allow them.
                    if (isImplicit && (!isImplicit || !implicitAllowed)) {
                        continue
                    }
                    array.put(jsonObject)
                    continue
                }
                // An event whose checksum does not match is never added to the array.
                @Suppress("UNUSED_VARIABLE")
                val message = "Event with invalid checksum: $event"
                DebugLog
            }
            return array
        } catch (e: Throwable) {
            CrashGuard.handle(e, this)
            return null
        }
    }

    override fun get(): Any {
        val source = ValueSource()
        return ValueHolder(source)
    }

    /**
     * Each of the five types accepted by isSupportedMime gets its own decoder; emsg and dvb.ait
     * share EventDecoder with arguments 1 and 0. A null or any other type throws
     * IllegalArgumentException.
     */
    fun createDecoder(format: StreamFormat): DeviceUtils {
        val mimeType = format.mimeType
        if (mimeType != null) {
            when (mimeType) {
                "application/id3" -> return Id3Decoder(null)
                "application/x-emsg" -> return EventDecoder(1)
                "application/x-scte35" -> return Scte35Decoder()
                "application/x-icy" -> return IcyDecoder()
                "application/vnd.dvb.ait" -> return EventDecoder(0)
            }
        }
        throw IllegalArgumentException(
            Interpolator.format("Attempted to create decoder for unsupported MIME type: ", mimeType)
        )
    }

    override fun createSource(config: SourceConfig, options: SourceOptions?): Fetcher {
        return FetcherWrapper(config, options)
    }

    /**
     * The data must be a ByteBuffer. An IOException becomes false and is logged only when debug
     * level (3) is loggable for the tag.
     */
    override fun writeBufferToFile(data: Any, file: File, options: EncodeOptions): Boolean {
        val byteBuffer = data as ByteBuffer
        return try {
            ByteBufferIo.write(byteBuffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    override fun asObject(input: String?): Any? {
        return input
    }

    // Collapses repeated (recursive) frame sequences, keeping at most ten repetitions of each.
    override fun collapseRepeatedFrames(stackTraceElements: Array<StackTraceElement>): Array<StackTraceElement> {
        // For each frame, the last index where the same frame began a step gives a window length.
        // If the window starting here matches the one before it, it counts as a repeat. For
        // example, A B A B A B becomes A B, then two repeats of A B, and since nothing is dropped
        // the original array comes back.
        val lastIndexByFrame = HashMap<StackTraceElement, Int>()
        val buffer = arrayOfNulls<StackTraceElement>(stackTraceElements.size)
        var repetitions = 1
        var size = 0
        var index = 0
        while (index < stackTraceElements.size) {
            val element = stackTraceElements[index]
            val previous = lastIndexByFrame[element]
            var next = index
            var repeated = false
            if (previous != null) {
                val distance = index - previous
                // A window that would run past the end of the array is treated as no repeat.
                if (index + distance <= stackTraceElements.size) {
                    repeated = true
                    for (offset in 0 until distance) {
                        if (stackTraceElements[previous + offset] != stackTraceElements[index + offset]) {
                            repeated = false
                            break
                        }
                    }
                }
            }
            if (repeated) {
                val distance = index - previous!!
                // The count starts at 1 for the first occurrence, so at most nine repeats are
                // copied (ten occurrences in total). Later repeats are skipped until a
                // non-repeating frame resets the count.
                if (repetitions < 10) {
                    System.arraycopy(stackTraceElements, index, buffer, size, distance)
                    size += distance
                    repetitions++
                }
                // next lands on the window's last frame, so the loop's plus one resumes just after
                // the window.
                next = distance - 1 + index
            } else {
                buffer[size] = stackTraceElements[index]
                size++
                repetitions = 1
            }
            // Only frames where a step begins are recorded, so frames inside a skipped window keep
            // their older index.
            lastIndexByFrame[element] = index
            index = next + 1
        }
        val trimmed = arrayOfNulls<StackTraceElement>(size)
        System.arraycopy(buffer, 0, trimmed, 0, size)
        // A trimmed copy is returned only when frames were dropped; otherwise the caller gets the
        // same array instance.
        if (size < stackTraceElements.size) {
            @Suppress("UNCHECKED_CAST")
            return trimmed as Array<StackTraceElement>
        }
        return stackTraceElements
    }

    override fun reset() {
    }

    override fun createDefault(): Fetcher {
        return FetcherWrapper(SourceConfig.DEFAULT, null)
    }

    // Packs characters into 6-bit values, four of them per three codewords.
    override fun decodeStream(context: EncodeState) {
        // Codes 32 to 63 are kept as they are, and 64 to 94 drop by 64, so 'A' (65) becomes 1. Any
        // other code is reported to illegalCharacter and then a NullPointerException is thrown.
        val buffer = StringBuilder()
        val message = context.message
        val codewords = context.codewords
        while (context.hasMoreCharacters()) {
            var ch = context.currentChar()
            if (ch >= 32 && ch <= 63) {
                buffer.append(ch.toChar())
            } else {
                if (ch < 64 || ch > 94) {
                    EncodingHelper.illegalCharacter(ch.toChar())
                    throw NullPointerException()
                }
                ch -= 64
                buffer.append(ch.toChar())
            }
            context.position++
            if (buffer.length < 4) {
                continue
            }
            // Every four values become three codewords. After each group, if lookAheadTest no
            // longer picks mode 4 for the rest of the message, newEncoding becomes 0 and the loop
            // stops.
            codewords.append(decodeBase64Chunk(buffer))
            buffer.delete(0, 4)
            if (EncodingHelper.lookAheadTest(message, context.position, 4) != 4) {
                context.newEncoding = 0
                break
            }
        }
        // 31 is appended after the leftover values, and at most three leftovers can remain, so the
        // length here is 1 to 4.
        buffer.append('\u001f')
        try {
            val length = buffer.length
            if (length == 0) {
                return
            }
            // When only the 31 is present and the remaining characters fit into at most two free
            // codewords of the chosen symbol, nothing more is written.
            if (length == 1) {
                context.updateSymbolInfo(codewords.length)
                var available = context.symbolInfo!!.dataCapacity - codewords.length
                val remaining = message.length - context.skipAtEnd - context.position
                if (remaining > available) {
                    context.updateSymbolInfo(codewords.length + 1)
                    available = context.symbolInfo!!.dataCapacity - codewords.length
                }
                if (remaining <= available && available <= 2) {
                    return
                }
            }
            if (length > 4) {
                throw IllegalStateException("Count must not exceed 4")
            }
            // count is the number of real values before the appended 31.
            val count = length - 1
            val encoded = decodeBase64Chunk(buffer)
            // With input used up and at most two values left, the group is written only if the
            // symbol would still have three or more free codewords. Otherwise symbolInfo is
            // cleared and position moves back by count so another encoding handles those
            // characters.
            var endOfSymbolReached = !context.hasMoreCharacters() && count <= 2
            if (count <= 2) {
                context.updateSymbolInfo(codewords.length + count)
                if (context.symbolInfo!!.dataCapacity - codewords.length >= 3) {
                    context.updateSymbolInfo(codewords.length + encoded.length)
                    endOfSymbolReached = false
                }
            }
            if (endOfSymbolReached) {
                context.symbolInfo = null
                context.position -= count
            } else {
                codewords.append(encoded)
            }
        } finally {
            // Runs on every exit path, so mode 0 is always requested after this method.
            context.newEncoding = 0
        }
    }

    /**
     * Accepts exactly the types createDecoder handles; a null type gives false.
     */
    fun isSupportedMime(format: StreamFormat): Boolean {
        val mimeType = format.mimeType
        return "application/id3" == mimeType || "application/x-emsg" == mimeType ||
            "application/x-scte35" == mimeType || "application/x-icy" == mimeType ||
            "application/vnd.dvb.ait" == mimeType
    }

    override fun canHandle(model: MenuModel): Boolean {
        return false
    }

    /**
     * Each branch calls its provider's supplier before reading the flag, and the returned value is
     * not kept. Kind 27 truncates its long flag to an Int.
     */
    override fun readFlagValue(): Any? {
        when (kind) {
            24 -> {
                ConfigFlagsProvider.supplier.get()
                return ConfigFlags.firstLongFlag.read() as Long
            }
            25 -> {
                ConfigFlagsProvider.supplier.get()
                return ConfigFlags.secondLongFlag.read() as Long
            }
            26 -> {
                ConfigFlagsProvider.supplier.get()
                return ConfigFlags.stringFlag.read() as String?
            }
            27 -> {
                SamplingFlagsProvider.supplier.get()
                return (SamplingFlags.longFlag.read() as Long).toInt()
            }
            28 -> {
                FeatureFlagsProvider.supplier.get()
                return FeatureFlags.booleanFlag.read() as Boolean
            }
            else -> {
                ServiceFlagsProvider.supplier.get()
                return ServiceFlags.booleanFlag.read() as Boolean
            }
        }
    }

    /**
     * ZERO is the instance buildEventsBundle uses to filter events.
     */
    companion object {
        @JvmField
        val ZERO = ArgumentHolder(0)

        @JvmField
        val ONE = ArgumentHolder(1)

        @JvmField
        val TWO = ArgumentHolder(2)

        @JvmField
        val THREE = ArgumentHolder(3)

        /**
         * Returns a Bundle with the event name and app_id, plus custom_events only for
         * CUSTOM_APP_EVENTS. It returns null when blocked, when eventType is null, when filtering
         * returns null, or when no custom event survives, because the non-null assertions throw
         * into the catch.
         */
        @JvmStatic
        fun buildEventsBundle(eventType: AppEventType?, applicationId: String?, appEvents: List<*>): Bundle? {
            if (CrashGuard.isBlocked(ArgumentHolder::class.java)) {
                return null
            }
            try {
                val bundle = Bundle()
                bundle.putString("event", eventType!!.eventName)
                bundle.putString("app_id", applicationId)
                if (AppEventType.CUSTOM_APP_EVENTS == eventType) {
                    val events = ZERO.filterEventsJson(applicationId, appEvents)
                    if (events!!.length() == 0) {
                        return null
                    }
                    bundle.putString("custom_events", events.toString())
                }
                return bundle
            } catch (e: Throwable) {
                CrashGuard.handle(e, ArgumentHolder::class.java)
                return null
            }
        }

        // Packs up to four 6-bit values into up to three 8-bit characters.
        @JvmStatic
        fun decodeBase64Chunk(sb: StringBuilder): String {
            val length = sb.length
            if (length == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            // Each value fills six bits of a 24-bit number. For example, 1, 2, 3, 4 gives 270532,
            // which splits into the bytes 4, 32 and 196. Values of 64 or more would spill into the
            // neighbouring slot.
            val value = (sb[0].code shl 18) +
                ((if (length >= 2) sb[1].code else 0) shl 12) +
                ((if (length >= 3) sb[2].code else 0) shl 6) +
                (if (length >= 4) sb[3].code else 0)
            val first = ((value shr 16) and 0xff).toChar()
            val second = ((value shr 8) and 0xff).toChar()
            val third = (value and 0xff).toChar()
            val sb2 = StringBuilder(3)
            sb2.append(first)
            // One, two or three values give that many characters, while four values still give
            // three.
            if (length >= 2) {
                sb2.append(second)
            }
            if (length >= 3) {
                sb2.append(third)
            }
            return sb2.toString()
        }

        @JvmStatic
        fun fromText(text: String): TextItem {
            return TextItem(text)
        }
    }
}
