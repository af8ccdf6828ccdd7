/*
 * SwitchableFactory implements many unrelated interfaces and chooses its behavior by the code
 * _switch_field, which is fixed at construction. Only flag, get and createEncoder branch on that
 * code; the other members act the same for every code. Its companion offers static helpers that
 * open an HTTP GET connection, fill a parameter bundle from fixed values or view text, and decide
 * whether a text field holds sensitive data. That last helper calls isLuhnValid on the shared
 * SENSITIVE_DATA instance. The CrashGuard-wrapped parts report any Throwable and answer false or
 * null instead of throwing, and a class or instance that CrashGuard has disabled skips its work.
 */
package unnamed

// SwitchableFactory's library roles, copies of library internals (Crashlytics' stack trimmer and no-op log store, Facebook's codeless view matcher and sensitive-data checks, measurement flags, Glide loaders and GIF bytes, Dagger providers); left out of the build.

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.Buffer
import java.util.Collections
import java.util.TreeMap

/**
 * Nothing checks that the code suits the interface the instance is used through, so the creator
 * must pass the code that role expects. Unknown codes take each method's else branch.
 */
class SwitchableFactory(@JvmField val _switch_field: Int) : ObjectFactory, EquivalencePolicy, LoaderFactory,
    StackTraceTrimmer, BytesTranscoder, LogStore, ValueProvider, ContainerFactory, TeardownHook, FlagValueSource {
    // Keeps the first and last 512 frames of very deep stack traces.
    @Suppress("UNCHECKED_CAST")
    override fun `trimStackTrace`(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer come back as the same array, not a copy.
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        // The two copies below fill every one of the 1024 slots, so the unchecked cast back to a
        // non-null array holds. For 3000 frames, this keeps frames 0..511 and 2488..2999.
        val trimmed: Array<StackTraceElement?> = arrayOfNulls(1024)
        // Index 0 is the innermost frame, so the first half keeps the calls nearest the throw and
        // the second half keeps the outermost ones.
        System.arraycopy(stackTrace, 0, trimmed, 0, 512)
        System.arraycopy(stackTrace, stackTrace.size - 512, trimmed, 512, 512)

        return trimmed as Array<StackTraceElement>
    }

    // Luhn checksum over the digits of a 12 to 19 character card number.
    fun `isLuhnValid`(requireView: TextView?): Boolean {
        // When CrashGuard has disabled this instance, the check reports "not a card number"
        // without reading the view.
        if (CrashGuard.isDisabled(this)) return false

        // The catch also covers the require below and any failure reading the view's text, turning
        // them into a report and false.
        return try {
            // Whitespace is stripped first, so "4111 1111 1111 1111" counts as 16 digits.
            val number = ViewText.textOf(requireView).replace("\\s".toRegex(), "")
            // The range is checked after stripping, so "4111 1111 111" counts as 11 digits and
            // fails.
            if (number.length !in 12..19) {
                false

            } else {
                var doubleDigit = false
                var sum = 0
                // Luhn walks from the rightmost digit and doubles every second digit. For 7
                // doubled, 14 becomes 14 % 10 + 1 = 5, the same as 1 + 4.
                for (i in number.length - 1 downTo 0) {
                    val digit = number[i]
                    // Any non-digit, such as a dash, makes the whole number invalid instead of
                    // being skipped.
                    if (Character.isDigit(digit) == false) {
                        return false
                    }
                    // Character.isDigit also accepts decimal digits of other scripts, and
                    // Character.digit gives their value, so such numbers are checked the same way.
                    var digitInt = Character.digit(digit, 10)
                    require(digitInt >= 0) { "Char $digit is not a decimal digit" }
                    if (doubleDigit) {
                        digitInt *= 2
                        if (digitInt > 9) {
                            digitInt = digitInt % 10 + 1
                        }
                    }
                    sum += digitInt
                    // Flipping after every digit doubles the second, fourth and so on from the
                    // right. For 79927398713 the sum is 70, so the number passes.
                    doubleDigit = doubleDigit.not()
                }
                sum % 10 == 0
            }
        } catch (e: Throwable) {
            CrashGuard.report(e, this)
            false
        }
    }

    override fun flag(): Any? {
        // Each branch first calls get() on its source's SUPPLIER and then reads the flag. The
        // casts throw if a flag holds another type. Any code outside 24..28 falls through to the
        // rollout flag.
        return when (_switch_field) {
            24 -> {
                // The supplier's result is not kept; only the call is made before the flag is
                // read.
                CoreFlagsSource.SUPPLIER.get()
                // as Long and as Boolean throw on a null flag value, while the String? branches
                // pass null through.
                CoreFlags.LONG_SETTING.value() as Long
            }
            25 -> {
                ServiceFlagsSource.SUPPLIER.get()
                ServiceFlags.STRING_SETTING.value() as String?
            }
            26 -> {
                CoreFlagsSource.SUPPLIER.get()
                CoreFlags.STRING_SETTING.value() as String?
            }
            27 -> {
                ToggleFlagsSource.SUPPLIER.get()
                ToggleFlags.ENABLED.value() as Boolean
            }
            28 -> {
                FeatureFlagsSource.SUPPLIER.get()
                FeatureFlags.ENABLED.value() as Boolean
            }
            else -> {
                RolloutFlagsSource.SUPPLIER.get()
                RolloutFlags.ENABLED.value() as Boolean
            }
        }
    }

    /**
     * Code 1 returns the module's shared value each time. Every other code builds a new
     * BluetoothAdapterWrapper per call, and getDefaultAdapter returns null on devices without
     * Bluetooth.
     */
    override fun get(): Any = when (_switch_field) {
        1 -> {
            val value: ProvidedValue = DefaultModule.VALUE
            // The static value is checked once per call, so a null module value fails here and is
            // never handed on.
            CommonUtils.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method")
            value
        }
        else -> BluetoothAdapterWrapper(BluetoothAdapter.getDefaultAdapter())
    }

    fun `copyToByteArray`(responseBody: HeldResource, xByteCodeMetadata: LoadOptions?): HeldResource {
        // The casts throw ClassCastException unless the held resource is an AnimatedDrawable whose
        // frame loader is a FrameLoader.
        val byteBuffer =
            ((responseBody.get() as AnimatedDrawable).state.frameLoader as FrameLoader).source.rawData.asReadOnlyBuffer()
        // A read-only view never reports an accessible array, so this branch never runs on the
        // buffer made just above, and the copy path below is always taken.
        val backingArray: ArrayWindow? = if (!byteBuffer.isReadOnly && byteBuffer.hasArray()) {
            ArrayWindow(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit())
        } else {
            null
        }

        // The backing array is used directly only when it covers the whole buffer.
        val array: ByteArray = backingArray?.let {
            // return@let null makes the elvis below fall through to the copy. For example, a
            // window with offset 4 is never used directly.
            if (it.offset != 0 || it.data.size != it.limit) return@let null
            byteBuffer.array()
        } ?: run {
            // The copy reads from position 0 up to the limit, whatever position the source buffer
            // is at.
            val buffer = byteBuffer.asReadOnlyBuffer()
            // The array is sized to the limit, so a buffer with limit 100 gives exactly 100 bytes,
            // and each call makes a new array.
            ByteArray(buffer.limit()).also { b ->
                (buffer as Buffer).position(0)
                buffer.get(b)
            }
        }

        // On the copy path the resource wraps a new array, so later changes to the drawable's data
        // don't reach it.
        return ByteArrayResource(array)
    }

    /**
     * Messages are dropped and readLog always returns null, so this log store keeps nothing
     * between calls.
     */
    override fun ender(message: String?, timestamp: Long) {
    }

    override fun readLog(): String? {
        return null
    }

    override fun teardown() {
    }

    /**
     * Code 4 always gets the same shared no-op loader. Every other code gets a new UrlStreamLoader
     * per call, built on the registry's RemoteUrl-to-InputStream loader.
     */
    override fun `createEncoder`(args: LoaderRegistry?): Loader {
        return run {
            when (_switch_field) {
                4 -> {
                    NoOpLoader.SHARED
                }
                else -> {
                    // Every code except 4 needs a non-null registry. A null one throws here.
                    UrlStreamLoader(args!!.build(RemoteUrl::class.java, InputStream::class.java), 1)
                }
            }
        }
    }

    /**
     * Returns a new empty map per call with natural key order, so inserting keys that aren't
     * mutually Comparable throws ClassCastException.
     */
    override fun `createTreeMap`(): Any {
        return TreeMap<Any, Any>()
    }

    /**
     * Always false, so no two values count as equivalent, not even the same object.
     */
    override fun `matches2`(base: Any?, cameria: Any?): Boolean {
        return false
    }

    /**
     * Each call returns a new SizedContainer, never a shared one.
     */
    override fun call(): Container = SizedContainer(16)

    /**
     * Synchronized, so two callers can't both create a matcher. If CrashGuard has disabled the
     * matcher class, shared is never read, so the cast at the end throws.
     */
    val instance: CodelessViewMatcher
        @Synchronized get() {
            // A failed read of shared is reported and treated as no matcher, which leads to a new
            // one being created below.
            val existing: CodelessViewMatcher? = if (!CrashGuard.isDisabled(CodelessViewMatcher::class.java)) {
                try {
                    CodelessViewMatcher.shared
                } catch (e: Throwable) {
                    CrashGuard.report(e, CodelessViewMatcher::class.java)
                    null
                }
            } else {
                null
            }
            // A new matcher is created only when none is shared yet. The value returned is always
            // read back from shared, not taken from created.
            if (existing == null) {
                val created = CodelessViewMatcher(0)
                if (!CrashGuard.isDisabled(CodelessViewMatcher::class.java)) {
                    try {
                        CodelessViewMatcher.shared = created
                    } catch (e: Throwable) {
                        CrashGuard.report(e, CodelessViewMatcher::class.java)
                    }
                }
            }
            var matcher: CodelessViewMatcher? = null
            if (!CrashGuard.isDisabled(CodelessViewMatcher::class.java)) {
                try {
                    matcher = CodelessViewMatcher.shared
                } catch (e: Throwable) {
                    CrashGuard.report(e, CodelessViewMatcher::class.java)
                }
            }
            // This cast also throws when the write above failed and no matcher was shared before.
            return matcher as CodelessViewMatcher
        }


    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(url: String): ConnectionResponse {
            // Only the connection is opened here. Response codes and streams are left to the
            // returned ConnectionResponse, which also owns closing the connection.
            val connection = URL(url).openConnection() as HttpURLConnection
            // URL throws MalformedURLException, an IOException, for a malformed string, and
            // connect throws when the host can't be reached. In both cases no ConnectionResponse
            // is made.
            connection.requestMethod = "GET"
            connection.connect()
            return ConnectionResponse(connection)
        }

        // Fills a bundle with fixed parameter values or with the first non-empty text found along each parameter's view path.
        @JvmStatic
        fun collectParameters(binding: CodelessBinding, rootView: View, hostView: View): Bundle {
            val bundle = Bundle()
            // Iterating an unmodifiable view means the loop can't change the binding's parameter
            // list.
            val parameters = Collections.unmodifiableList(binding.parameters)
            for (parameter in parameters) {
                val value = parameter.value
                val name = parameter.name
                // A non-empty fixed value wins, and the view path is not searched. An empty string
                // counts as absent.
                if (value != null && value.length > 0) {
                    bundle.putString(name, parameter.value)
                    continue
                }
                val path = parameter.path
                // A parameter with no fixed value and an empty path adds nothing to the bundle.
                if (path.size > 0) {
                    // Relative paths are searched from hostView. Any other pathType is searched
                    // from rootView.
                    val views = if (parameter.pathType == "relative") {
                        ViewPathFinder.findViews(hostView, path, 0, -1, hostView.javaClass.simpleName)
                    } else {
                        ViewPathFinder.findViews(rootView, path, 0, -1, rootView.javaClass.simpleName)
                    }
                    for (found in views) {
                        // Results without a matched view are skipped, and the search moves on to
                        // the next one.
                        if (found.matchedView() == null) {
                            continue
                        }
                        val text = ViewText.textOf(found.matchedView())
                        // Only the first found view with non-empty text is used. If none has text,
                        // the name is left out of the bundle.
                        if (text.length > 0) {
                            bundle.putString(name, text)
                            break
                        }
                    }
                }
            }
            // Names with neither a value nor found text are missing, so readers of the bundle must
            // allow for absent keys.
            return bundle
        }

        // True for password, card number, person name, postal address, phone and e-mail fields.
        @JvmStatic
        fun isSensitiveUserData(view: View?): Boolean {
            // When the whole class is disabled, every view counts as not sensitive and nothing is
            // read.
            if (CrashGuard.isDisabled(SwitchableFactory::class.java)) return false

            try {
                // Only TextView and its subclasses, such as EditText, are checked. A null view
                // fails this test and returns false.
                if (view !is TextView) {
                    return false
                }
                // All the checks below run under the SENSITIVE_DATA instance, so disabling that
                // instance in CrashGuard turns off these checks but not the TextView test above.
                val checker = SENSITIVE_DATA

                val isPassword = if (!CrashGuard.isDisabled(checker)) {
                    try {
                        // This compares the whole inputType, so a class bit combined with the
                        // variation won't match. The transformation check covers fields masked
                        // another way.
                        view.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                            view.transformationMethod is PasswordTransformationMethod
                    } catch (e: Throwable) {
                        CrashGuard.report(e, checker)
                        false
                    }
                } else {
                    false
                }
                if (isPassword) return true

                // Any 12 to 19 digit text that passes Luhn counts as a card number.
                if (checker.isLuhnValid(view)) return true

                if (!CrashGuard.isDisabled(checker)) {
                    try {
                        val inputType: Int = view.inputType
                        // This is a whole-value match again. A field typed TYPE_CLASS_TEXT |
                        // TYPE_TEXT_VARIATION_PERSON_NAME has inputType 97, not 96, so it is not
                        // caught here.
                        if (inputType == InputType.TYPE_TEXT_VARIATION_PERSON_NAME) {
                            return true
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(e, checker)
                    }
                }

                if (!CrashGuard.isDisabled(checker)) {
                    try {
                        val inputType: Int = view.inputType
                        if (inputType == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS) {
                            return true
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(e, checker)
                    }
                }

                if (!CrashGuard.isDisabled(checker)) {
                    try {
                        val inputType: Int = view.inputType
                        // TYPE_CLASS_PHONE is the class value 3, so only a phone field with no
                        // variation or flag bits matches.
                        if (inputType == InputType.TYPE_CLASS_PHONE) {
                            return true
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(e, checker)
                    }
                }

                if (!CrashGuard.isDisabled(checker)) {
                    try {
                        val inputType: Int = view.inputType
                        if (inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                            return true
                        }

                        val text: String? = ViewText.textOf(view)
                        // Even when the input type isn't e-mail, text that looks like an e-mail
                        // address is treated as sensitive.
                        if (text != null && text.length != 0) {
                            // The e-mail pattern's answer ends the method either way, so text that
                            // doesn't match returns false here.
                            return Patterns.EMAIL_ADDRESS.matcher(text).matches()
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(e, checker)
                    }
                }
                // Reached when the text is empty, or the checker is disabled, and no earlier check
                // matched.
                return false
            } catch (e: Throwable) {
                CrashGuard.report(e, SwitchableFactory::class.java)
                return false
            }
        }
    }
}
