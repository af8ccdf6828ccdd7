/*
 * Gathers small, unrelated interface implementations behind one class, and mode picks the
 * behaviour where a method has more than one. Only create and supplyFlag read mode; the other
 * overrides behave the same for every instance. The companion holds static helpers: buffer-pool
 * sizing, building action, button and text models from protos, building ByteStrings from hex or
 * UTF-8, and reading Gservices rows into a map.
 */
package unnamed

import android.bluetooth.BluetoothGattDescriptor
import android.content.ContentResolver
import android.content.Context
import android.graphics.PointF
import android.text.TextUtils

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.logging.Level

import kotlin.text.Charsets

open class MultiPurposeFactory(val mode: Int):
    ResultCallback,
    LogHandler,
    VersionSource,
    DigestFactory,
    SizeMeasurer,
    ValueProvider,
    PointParser,
    ComponentCreator,
    FlagSupplier,
    EdgeShape {

    /**
     * Prebuilt instances for modes 1, 2 and 3 and a shared SharedDefaults, plus helpers that use
     * no instance state.
     */
    companion object {
        @JvmField
        val ONE = MultiPurposeFactory(1)
        @JvmField
        val TWO = MultiPurposeFactory(2)
        @JvmField
        val THREE = MultiPurposeFactory(3)

        @JvmField
        val instance: SharedDefaults = SharedDefaults()

        @JvmStatic
        fun createBuffer(size: Int): BufferPool {
            // Clamps the requested size between 4096 and 1048576: 100 gives 4096, 10000 stays
            // 10000, and 2000000 gives 1048576.
            val max = Math.max(4096, size)
            val maxPooledBufferSize = 1048576
            val maxSize = Math.min(maxPooledBufferSize, max)

            return BufferPool(BufferAllocator(), maxSize)
        }

        @JvmStatic
        fun buildButtonModel(cf: ActionProto, ef: ButtonProto): ActionModel {
            val ot = createBaseModel(cf)

            // A default ButtonProto means no button, and the result then carries only the action
            // URL.
            if (ef != ButtonProto.getDefaultInstance()) {
                // The button's hex color is required. An empty string becomes null so the check
                // below rejects it.
                val buttonLabel = if (TextUtils.isEmpty(ef.getButtonHexColor())) {
                    null
                } else {
                    ef.getButtonHexColor()
                }

                var textModel: TextModel? = null
                if (ef.hasText()) {
                    val jf = ef.getText()
                    val text = if (TextUtils.isEmpty(jf.getText())) null else jf.getText()
                    val textColor = if (TextUtils.isEmpty(jf.getHexColor())) null else jf.getHexColor()

                    // When text is present, a missing text color throws here, before the button
                    // color is checked.
                    if (TextUtils.isEmpty(textColor)) {
                        throw IllegalArgumentException("Text model must have a color")
                    } else {
                        textModel = TextModel(text, textColor)
                    }
                }

                // Checks run in this order: button color, then text presence. A button with a
                // color but no text proto therefore fails with the text message.
                if (TextUtils.isEmpty(buttonLabel)) {
                    throw IllegalArgumentException("Button model must have a color")
                } else if (textModel == null) {
                    throw IllegalArgumentException("Button model must have text")
                } else {
                    ot.button = ButtonModel(textModel, buttonLabel)
                }
            }

            return ActionModel(ot.actionUrl as String?, ot.button as ButtonModel?)
        }

        @JvmStatic
        fun createBaseModel(cf: ActionProto): ActionModelBuilder {
            // The action URL is copied only when it is non-empty, so an empty URL leaves the
            // builder's default.
            val ot = ActionModelBuilder(2, false)

            if (!TextUtils.isEmpty(cf.getActionUrl())) {
                val imageUrl = cf.getActionUrl()
                if (!TextUtils.isEmpty(imageUrl)) {
                    ot.actionUrl = imageUrl
                }
            }

            return ot
        }

        @JvmStatic
        fun buildTextModel(jf: TextProto): TextModel {
            // Empty text becomes null and is allowed, but an empty color throws, so every returned
            // model has a color.
            val textColor = if (TextUtils.isEmpty(jf.getHexColor())) null else jf.getHexColor()
            val text = if (TextUtils.isEmpty(jf.getText())) null else jf.getText()

            if (TextUtils.isEmpty(textColor)) {
                throw IllegalArgumentException("Text model must have a color")
            }

            return TextModel(text, textColor)
        }

        @JvmStatic
        fun hexStringToBytes(s: String): ByteString {
            // An odd-length string is rejected with IllegalArgumentException before any decoding.
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            val result = ByteArray(s.length / 2)
            for (i in result.indices) {
                // Each pair of characters forms one byte: the first digit is shifted left four
                // bits and added to the second.
                val d1 = HexDigits.decodeDigit(s[i * 2]) shl 4
                val d2 = HexDigits.decodeDigit(s[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        fun wrapString(s: String): ByteString {
            val result = ByteString(s.toByteArray(Charsets.UTF_8))
            // Stores the source string alongside its UTF-8 bytes so both forms of the ByteString
            // agree.
            result.utf8 = s
            return result
        }

        @JvmStatic
        @Throws(GservicesException::class)
        fun queryGservices(resolver: ContentResolver, args: Array<String>, options: GservicesQueryOptions): HashMap<String, String> {
            // The args array is passed as the query's selection arguments.
            val query = resolver.query(GservicesContract.contentUri, null, null, args, null)

            // closes the cursor on success and on failure, keeping close errors as suppressed ones
            return query.use { cursor ->
                if (cursor == null) {
                    throw GservicesException("Failed to connect to GservicesProvider")
                }
                val count = cursor.count
                // Sized to the row count with load factor 1.0, so filling every row never triggers
                // a resize.
                val hashMap = HashMap<String, String>(count, 1.0f)

                while (cursor.moveToNext()) {
                    // Column 0 is the key and column 1 the value. A repeated key keeps the value
                    // from the later row.
                    hashMap[cursor.getString(0)] = cursor.getString(1)
                }

                hashMap
            }
        }
    }

    override fun log(level: Level, s: String) {
        System.out.println("[$level] $s")
    }

    /**
     * Returns the platform constant for enabling indications, checked to be non-null.
     */
    override fun get(): Any {
        val bytes = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        ViewUtils.checkNotNull(bytes, "Cannot return null from a non-@Nullable @Provides method")
        return bytes
    }

    /**
     * Only the input's length counts; the other arguments are ignored.
     */
    override fun measure(x: SizedInput, i: Int, value: Any?, count: Int): Int {
        return x.length()
    }

    override fun create(container: DependencyContainer): Any {
        // Mode 2 looks up the Executor registered under ExecutorQualifier and wraps it with
        // ExecutorDispatchers.fromExecutor. Every other mode builds the analytics connector
        // component.
        return when (mode) {
            2 -> {
                val executor = container.get(QualifiedKey(ExecutorQualifier::class.java, Executor::class.java))
                ExecutorDispatchers.fromExecutor(executor as Executor)
            }
            else -> AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
        }
    }

    override fun createDigest(): Any {
        try {
            // A missing SHA-256 provider is rethrown unchecked. Java platforms are required to
            // supply SHA-256.
            return DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e);
        }
    }

    override fun parse(i: JsonTokenReader, f: Float): Any {
        val token = i.peek()
        // Tokens 1 and 3 go to JsonPoints.jsonToPoint. Any token other than 1, 3 or 7 throws and
        // names the token in the message.
        return when (token) {
            1 -> {
                JsonPoints.jsonToPoint(i, f)
            }
            3 -> {
                JsonPoints.jsonToPoint(i, f)
            }
            7 -> {
                // Reads two consecutive doubles, scales both and skips any extra values. For
                // example, 2.0 and 3.0 with f = 1.5 give the point (3.0, 4.5).
                PointF(i.nextDouble().toFloat() * f, i.nextDouble().toFloat() * f).also {
                    while (i.hasNext()) {
                        i.skipValue()
                    }
                }
            }
            else -> {
                throw IllegalArgumentException("Cannot convert json to point. Next token is ".plus(JsonTokenNames.describe(token)));
            }
        }
    }

    open fun isSubFactory(): Boolean {
        // True only for SubFactory instances, not for this base class.
        return this is SubFactory
    }

    open fun appendEdge(length: Float, offset: Float, fraction: Float, k: EdgePath) {
        // Draws a straight line to (length, 0) and ignores offset and fraction.
        k.lineTo(length, 0.0f)
    }

    override fun supplyFlag(): Any {
        // Modes 24, 25 and 26 return their own long flag, and every other mode returns the boolean
        // flag. Each branch calls the supplier's get() first and discards the result before
        // reading the flag.
        return when (mode) {
            24 -> {
                LongFlagsSupplier.instance.get()
                LongFlags.flagForMode24.value() as Long
            }
            25 -> {
                LongFlagsSupplier.instance.get()
                LongFlags.flagForMode25.value() as Long
            }
            26 -> {
                LongFlagsSupplier.instance.get()
                LongFlags.flagForMode26.value() as Long
            }
            else -> {
                BooleanFlagsSupplier.instance.get()
                BooleanFlags.flag.value() as Boolean
            }
        }
    }

    override fun getRemoteVersion(context: Context, s: String, flag: Boolean): Int {
        return ModuleVersions.getRemoteVersion(context, s, flag);
    }

    override fun getLocalVersion(context: Context, s: String): Int {
        return ModuleVersions.getLocalVersion(context, s)
    }

    override fun logError(level: Level, s: String, e: Throwable) {
        val out = System.out
        // Writes the message and then the stack trace to standard output.
        out.println("[$level] $s")
        e.printStackTrace(out)
    }
}
