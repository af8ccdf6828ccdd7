/*
 * Turns a boolean pattern from subclasses into a fixed-height Qf grid, and gathers static helpers
 * in a companion. The helpers cover column-major 4x4 float matrices, set equality, hashing and
 * filtered views, service-config parsing for load-balancing policies and status codes, coroutine
 * context switching and blocking loops, and profile screen intents. The matrix and rect helpers
 * change their arguments in place, and point and rect transforms share one packed-offset form
 * built by OffsetPacking and read back by PackedOffset. The config helpers line up by type:
 * parseLoadBalancingList yields single-entry maps, parseLoadBalancingConfigs turns those into
 * LbPolicyConfig entries, and pickServiceConfig takes such a list. Only encode depends on subclass
 * behaviour; the companion members keep no state between calls.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.Objects
import java.util.SortedSet
import java.util.concurrent.locks.LockSupport
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class ChoreographerProvider : CodeWriter {
    /**
     * Subclasses return one element per input column; encode uses the array's size as the input
     * width and each true element as a filled run.
     */
    abstract fun getPattern(string: String): BooleanArray

    /**
     * Columns added to the pattern width before scaling, used only when hints has no MARGIN entry.
     */
    open fun defaultMargin(): Int {
        return 10
    }

    override fun encode(string: String, qColor: Int, hints: EnumMap<iG, *>): Qf {
        if (string.isEmpty()) throw IllegalArgumentException("Found empty contents")
        val defaultMargin = defaultMargin()
        // A MARGIN hint is read through toString().toInt(), so any value whose text is an integer
        // works, and text that is not throws NumberFormatException.
        val margin: Int = if (hints.containsKey(iG.MARGIN)) hints[iG.MARGIN]!!.toString().toInt() else defaultMargin
        val pattern = getPattern(string)
        val inputWidth = pattern.size
        // Width is at least 200 but grows to fit pattern plus margin; height is fixed at 200. For
        // a 95-element pattern with margin 10, width is max(200, 105) = 200.
        val outputWidth = Math.max(200, inputWidth + margin)
        val outputHeight = Math.max(1, 200)
        // Integer scale factor for each element: 200 / 105 = 1 in the example, so one output
        // column per element, and any rounding remainder is spread as padding.
        val multiple = outputWidth / (inputWidth + margin)
        // Centres the scaled pattern; in the example (200 - 95 * 1) / 2 = 52 columns go on the
        // left and the rest on the right.
        val leftPadding = (outputWidth - inputWidth * multiple) / 2
        val qrCodeWidth = Qf(outputWidth, outputHeight)
        var inputIndex = 0
        var outputIndex = leftPadding
        // outputIndex advances by multiple for every element, true or false, so false elements
        // leave gaps of the same width; each true element passes its start column, row 0, width
        // multiple and the full height to c.
        while (inputIndex < inputWidth) {
            if (pattern[inputIndex]) {
                qrCodeWidth.c(outputIndex, 0, multiple, outputHeight)
            }
            inputIndex++
            outputIndex += multiple
        }
        return qrCodeWidth
    }

    companion object {
        @JvmField
        val REMOVED_TASK = Fs("REMOVED_TASK", 3)

        @JvmField
        val CLOSED_EMPTY = Fs("CLOSED_EMPTY", 3)

        @JvmField
        val REMOVED = RemovedMarker()

        // Translates the 4x4 matrix by (x, y, 0).
        @JvmStatic
        fun transformPoint(matrix: FloatArray, x: Float, y: Float) {
            // Multiplies the matrix by the column (x, y, 0, 1) and writes the result into the last
            // column, indices 12 to 15. With an identity matrix and x = 2, y = 3 this sets [12] =
            // 2, [13] = 3, [14] = 0, [15] = 1.
            val newX = matrix[0] * x + matrix[4] * y + 0.0f * matrix[8] + matrix[12]
            val newY = matrix[1] * x + matrix[5] * y + 0.0f * matrix[9] + matrix[13]
            val newZ = matrix[2] * x + matrix[6] * y + 0.0f * matrix[10] + matrix[14]
            val newW = matrix[3] * x + matrix[7] * y + 0.0f * matrix[11] + matrix[15]
            matrix[12] = newX
            matrix[13] = newY
            matrix[14] = newZ
            matrix[15] = newW
        }

        @JvmStatic
        fun parseLoadBalancingConfigs(rawLbConfigs: List<Map<String, *>>?): List<*>? {
            // A null input gives null rather than an empty list, so callers can tell an absent
            // field from an empty one.
            if (rawLbConfigs == null) {
                return null
            }
            val lbConfigs = ArrayList<LbPolicyConfig>()
            for (rawLbConfig in rawLbConfigs) {
                // Each config map must hold exactly one entry, whose key names the policy and
                // whose value holds that policy's settings; zero or several keys throw
                // RuntimeException.
                if (rawLbConfig.size != 1) {
                    throw RuntimeException(
                        "There are " + rawLbConfig.size
                                + " fields in a LoadBalancingConfig object. Exactly one is expected. Config="
                                + rawLbConfig
                    )
                }
                val policyName = rawLbConfig.entries.iterator().next().key
                val rawConfigValue = JsonFields.objectValue(policyName, rawLbConfig)
                lbConfigs.add(LbPolicyConfig(policyName, rawConfigValue))
            }
            // The result is read-only, and an empty input list gives an empty read-only list.
            return Collections.unmodifiableList(lbConfigs)
        }

        @JvmStatic
        inline fun <T : ViewBinding> viewBindingOf(
            fragment: androidx.fragment.app.m,
            noinline viewBindingFactory: (View) -> T,
        ): BindingDelegate<T> = BindingDelegate(fragment, viewBindingFactory)

        /**
         * Moves the block into context merged onto the caller's context and returns its result. It
         * picks one of three paths: in place when the merged context is identical, dispatched when
         * the interceptor differs, otherwise in place with the thread context switched.
         */
        @JvmStatic
        suspend operator fun <T> invoke(
            context: CoroutineContext,
            block: suspend hu.() -> T,
        ): T = suspendCoroutineUninterceptedOrReturn { uCont ->
            val oldContext = uCont.context
            // Plain merge unless the fold asks for a combined copy
            val newContext = if (!context.fold(false, ContextFolds.needsMerge)) {
                oldContext.plus(context)
            } else {
                ContextBuilder.combine(oldContext, context, false)
            }
            // Done before any path is chosen, so the check on the merged context runs before the
            // block starts.
            JobChecks.checkActive(newContext)
            // Same context: run the block in place
            if (newContext === oldContext) {
                val coroutine = ScopedCoroutine(uCont, newContext)
                return@suspendCoroutineUninterceptedOrReturn CoroutineStarts.runUndispatched(coroutine, coroutine, block)
            }
            // Different interceptor: dispatch the block and try to suspend
            if (newContext[ContinuationInterceptor] != oldContext[ContinuationInterceptor]) {
                val coroutine = DispatchedScopeCoroutine(uCont, newContext)
                CoroutineLaunchers.startCancellable(block, coroutine, coroutine)
                // The decision field is settled between this thread and the coroutine. If it is
                // still 0, a successful swap to 1 means the block has not finished, so the call
                // suspends and the coroutine resumes uCont later. If it reads 2, the block already
                // finished, so its state is unboxed and returned, or its cause is thrown. A failed
                // swap repeats the loop.
                val decision = DispatchedScopeCoroutine.decisionUpdater
                while (true) {
                    when (decision.get(coroutine)) {
                        0 -> if (decision.compareAndSet(coroutine, 0, 1)) {
                            return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
                        }

                        2 -> {
                            val state = StateBoxes.unbox(coroutine.currentState())
                            if (state is FailedState) {
                                throw state.cause
                            }
                            return@suspendCoroutineUninterceptedOrReturn state
                        }

                        else -> throw IllegalStateException("Already suspended")
                    }
                }
            }
            // Same interceptor, other context: run in place with the updated thread context
            val coroutine = UndispatchedScopeCoroutine(uCont, newContext)
            // The thread context is switched before the block runs and restored in finally, so the
            // previous values return even if the block throws or suspends.
            val threadContext = coroutine.savedContext
            val oldValue = ThreadContexts.update(threadContext, null)
            try {
                CoroutineStarts.runUndispatched(coroutine, coroutine, block)
            } finally {
                ThreadContexts.restore(threadContext, oldValue)
            }
        }

        @JvmStatic
        fun equalsNullable(a: Any?, b: Any?): Boolean = a === b || a != null && a == b

        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            // Raw bits keep NaN payloads and the sign of -0f exactly, so unpacking gives back the
            // same float bits.
            val v1 = java.lang.Float.floatToRawIntBits(val1).toLong()
            val v2 = java.lang.Float.floatToRawIntBits(val2).toLong()
            // val1 goes in the high 32 bits and val2 in the low 32 bits. The mask is needed
            // because toLong sign-extends: for val2 = -0f the bits 0x80000000 widen to
            // 0xFFFFFFFF80000000, which without the mask would overwrite the high half.
            return v1 shl 32 or (v2 and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun fillRuns(row: BooleanArray, start: Int, runArray: IntArray, startWith: Boolean): Int {
            var color = startWith
            var position = start
            var runsTotal = 0
            for (run in runArray) {
                var i = 0
                while (i < run) {
                    row.set(position++, color)
                    i++
                }
                runsTotal += run
                color = !color
            }
            return runsTotal
        }

        @JvmStatic
        @Throws(ParsingException::class)
        fun checkArgument(errorMessage: String, expression: Boolean) {
            if (!expression) {
                // The failure is reported as a malformed ParsingException with no cause attached,
                // carrying errorMessage.
                throw ParsingException.malformed(null, errorMessage)
            }
        }

        @JvmStatic
        fun identityMatrix4(): FloatArray {
            return floatArrayOf(
                1f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f
            )
        }

        @JvmStatic
        fun setEquals(set: Set<*>, `object`: Any?): Boolean {
            if (set === `object`) {
                return true
            }
            if (`object` is Set<*>) {
                try {
                    return set.size == `object`.size && set.containsAll(`object`)
                } catch (ignored: NullPointerException) {
                    return false
                } catch (ignored: ClassCastException) {
                    return false
                }
            }

            return false
        }

        @JvmStatic
        fun escapeBytes(input: ByteSequence): String {
            val builder = StringBuilder(input.size())
            // Characters with a short escape get it, printable ASCII 0x20 to 0x7e is copied, and
            // every other byte becomes a three-digit octal escape.
            for (i in 0..<input.size()) {
                val b = input.byteAt(i)
                when (b.toInt()) {
                    // Java does not recognize \a or \v, apparently.
                    0x07 -> builder.append("\\a")
                    '\b'.code -> builder.append("\\b")
                    '\t'.code -> builder.append("\\t")
                    '\n'.code -> builder.append("\\n")
                    0x0b -> builder.append("\\v")
                    '\u000c'.code -> builder.append("\\f")
                    '\r'.code -> builder.append("\\r")
                    '\"'.code -> builder.append("\\\"")
                    '\''.code -> builder.append("\\\'")
                    '\\'.code -> builder.append("\\\\")
                    else -> {
                        // Byte is signed, so bytes 0x80 to 0xFF are negative here and fail this
                        // test, going to the octal branch.
                        if (b >= 0x20 && b <= 0x7e) {
                            builder.append(b.toInt().toChar())
                        } else {
                            builder.append('\\')
                            // Each digit takes three bits of the low byte after masking, so sign
                            // extension has no effect. For byte 0x80 (-128) the digits are 2, 0
                            // and 0, giving \200.
                            builder.append((b.toInt().ushr(6) and 0x3).toChar() + '0'.code)
                            builder.append((b.toInt().ushr(3) and 0x7).toChar() + '0'.code)
                            builder.append((b.toInt() and 0x7).toChar() + '0'.code)
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun filteredSet(set: Set<*>, predicate: ElementPredicate<*>): PredicateFilteredSet<*> {
            if (set is SortedSet) {
                val sortedSet = set as SortedSet<*>
                if (sortedSet is PredicateFilteredSet) {
                    val filtered = sortedSet
                    val predicates = Arrays.asList(
                        filtered.predicate as ElementPredicate<Any?>, predicate as ElementPredicate<Any?>
                    ) as List<ElementPredicate<Any?>>
                    return PredicateFilteredSortedSet(
                        filtered.unfiltered as SortedSet<Any?>,
                        AllOfPredicate(predicates)
                    )
                } else {
                    return PredicateFilteredSortedSet(
                        Objects.requireNonNull(sortedSet as SortedSet<Any?>),
                        predicate as ElementPredicate<Any?>
                    )
                }
            } else if (set is PredicateFilteredSet) {
                val filtered = set
                val predicates = Arrays.asList<ElementPredicate<Any>>(
                    filtered.predicate as ElementPredicate<Any>, predicate as ElementPredicate<Any>
                )
                return PredicateFilteredSet(
                    filtered.unfiltered as Set<Any>,
                    AllOfPredicate(predicates as List<ElementPredicate<Any?>>)
                )
            } else {
                return PredicateFilteredSet(set as Set<Any?>, predicate as ElementPredicate<Any?>)
            }
        }

        @JvmStatic
        fun createScreenIntent(context: Context?, screenType: String?): Intent {
            return Intent(context, ProfileContainerActivity::class.java).apply {
                putExtra("screen_type", screenType)
            }
        }

        @JvmStatic
        fun createProfileIntent(activity: androidx.fragment.app.r?, screenType: String?, email: String): Intent {
            return Intent(activity, ProfileContainerActivity::class.java).apply {
                // Adds an extra_email extra on top of the same screen_type extra used by
                // createScreenIntent.
                putExtra("extra_email", email)

                putExtra("screen_type", screenType)
            }
        }

        @JvmStatic
        fun parseStatusCodes(key: String, obj: Map<String, *>): Set<RpcStatusCode>? {
            // A missing key gives null. Entries may be numbers, arriving as Double, or code names,
            // and duplicates collapse in the EnumSet.
            val rawCodes = JsonFields.listValue(key, obj) ?: return null
            val codes = EnumSet.noneOf(RpcStatusCode::class.java)
            for (rawCode in rawCodes) {
                val code: RpcStatusCode = when (rawCode) {
                    is Double -> {
                        val codeVal = rawCode.toInt()
                        // Rejects fractions: 14.5 converts to 14, and 14.0 != 14.5 fails the
                        // check, while 14.0 passes.
                        ArgumentChecks.check(
                            codeVal.toDouble() == rawCode,
                            "Status code %s is not integral", rawCode
                        )
                        val parsed = RpcStatus.fromCode(codeVal).code
                        // fromCode may map an unlisted number to some other code, so the parsed
                        // code's number must equal the input or the entry is rejected.
                        ArgumentChecks.check(
                            parsed.number == rawCode.toInt(),
                            "Status code %s is not valid", rawCode
                        )
                        parsed
                    }

                    is String -> try {
                        // A string must match an enum constant name exactly, in the same case; any
                        // other text is rethrown as ConfigParseException with the original
                        // exception as cause.
                        RpcStatusCode.valueOf(rawCode)
                    } catch (e: IllegalArgumentException) {
                        throw ConfigParseException(13, "Status code $rawCode is not valid", e)
                    }

                    else -> throw ConfigParseException(
                        ("Can not convert status code "
                                + rawCode
                                + " to Status.Code, because its type is "
                                + rawCode!!.javaClass.toString()),
                        13
                    )
                }
                codes.add(code)
            }
            return Collections.unmodifiableSet(codes)
        }

        @JvmStatic
        fun parseLoadBalancingList(rawServiceConfig: Map<String, *>): List<*> {
            // Read the configs from the "loadBalancingConfig" field.
            val loadBalancingConfigs = ArrayList<Any?>()
            // When the key is present, every element is checked to be a map before being copied.
            if (rawServiceConfig.containsKey("loadBalancingConfig")) {
                val lbConfigs = JsonFields.listValue(
                    "loadBalancingConfig", rawServiceConfig
                )
                if (lbConfigs != null) {
                    JsonFields.checkMaps(lbConfigs)
                }
                loadBalancingConfigs.addAll(lbConfigs!!)
            }
            // LoadBalancingPolicy -> ["PolicyName" -> emptyMap()]
            if (loadBalancingConfigs.isEmpty()) {
                val fieldName = "loadBalancingPolicy"
                val policyName = JsonFields.stringValue(fieldName, rawServiceConfig)
                if (policyName != null) {
                    val policy = policyName.lowercase()
                    loadBalancingConfigs.add(
                        Collections.singletonMap(
                            policy, Collections.emptyMap<Any, Any>()
                        )
                    )
                }
            }
            return Collections.unmodifiableList(loadBalancingConfigs)
        }

        @JvmStatic
        fun setHashCode(set: Set<*>): Int {
            // Sums element hashes, with null counting as 0 and overflow wrapping. Because addition
            // ignores order, equal sets give equal results whatever their iteration order.
            var hashCode = 0
            for (element in set) {
                hashCode += element?.hashCode() ?: 0
            }
            return hashCode
        }

        @JvmStatic
        fun transformRect(matrix: FloatArray, rect: MutableBounds) {
            // Map the point (rect.left, rect.top) to transformed points.
            var v = transformPointPacked(OffsetPacking.pack(rect.left, rect.top), matrix)
            val x0 = PackedOffset.xOf(v)
            val y0 = PackedOffset.yOf(v)
            // Map the point (rect.left, rect.bottom) to transformed points.
            v = transformPointPacked(OffsetPacking.pack(rect.left, rect.bottom), matrix)
            val x1 = PackedOffset.xOf(v)
            val y1 = PackedOffset.yOf(v)
            // Map the point (rect.right, rect.top) to transformed points.
            v = transformPointPacked(OffsetPacking.pack(rect.right, rect.top), matrix)
            val x2 = PackedOffset.xOf(v)
            val y2 = PackedOffset.yOf(v)
            // Map the point (rect.right, rect.bottom) to transformed points.
            v = transformPointPacked(OffsetPacking.pack(rect.right, rect.bottom), matrix)
            val x3 = PackedOffset.xOf(v)
            val y3 = PackedOffset.yOf(v)
            // The bounds are taken over all four mapped corners because a rotation or flip can
            // change which corner lands furthest out. Scaling x by -1 maps left 1 and right 3 to
            // -1 and -3, so the new left is -3 and right is -1.
            rect.left = Math.min(
                Math.min(x0, x1),
                Math.min(x2, x3)
            )
            rect.top = Math.min(
                Math.min(y0, y1),
                Math.min(y2, y3)
            )
            rect.right = Math.max(
                Math.max(x0, x1),
                Math.max(x2, x3)
            )
            rect.bottom = Math.max(
                Math.max(y0, y1),
                Math.max(y2, y3)
            )
        }

        @JvmStatic
        fun setIdentity(array: FloatArray) {
            for (i in 0..3) {
                for (j in 0..3) {
                    array[i * 4 + j] = if (i == j) 1f else 0f
                }
            }
        }

        @JvmStatic
        fun transformPointPacked(xy: Long, matrix: FloatArray): Long {
            val x = PackedOffset.xOf(xy)
            val y = PackedOffset.yOf(xy)
            // Perspective divide by w from the matrix's fourth row. If w is 0, the reciprocal is
            // infinite and is replaced by 0, so the point collapses to (0, 0) instead of producing
            // infinities or NaN.
            var rcpW = 1f / (x * matrix[3] + y * matrix[7] + matrix[15])
            if (rcpW.isInfinite() || rcpW.isNaN()) {
                rcpW = 0f
            }
            // Column-major: indices 12 and 13 hold the translation. With identity plus [12] = 5,
            // the point (1, 2) maps to (6, 2).
            val xp = (x * matrix[0] + y * matrix[4] + matrix[12]) * rcpW
            val yp = (x * matrix[1] + y * matrix[5] + matrix[13]) * rcpW
            return OffsetPacking.pack(xp, yp)
        }

        @JvmStatic
        fun murmurMix(i: Int): Int {
            var k1 = i
            k1 *= -862048943
            k1 = Integer.rotateLeft(k1, 15)
            k1 *= 461845907
            return k1
        }

        @JvmStatic
        fun hashOf(o: Any?): Int {
            // A null object mixes 0, so hashOf(null) is 0.
            return murmurMix(if (o == null) 0 else o.hashCode())
        }

        @JvmStatic
        suspend fun dispatchException(e: Exception) {
            // Hands the exception to a task on the default dispatcher and suspends
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                DefaultDispatchers.DEFAULT.dispatch(continuation.context, ResumeTask(28, continuation, e, false))
                // The lambda returns COROUTINE_SUSPENDED no matter what, so the caller goes on
                // only once the continuation handed to the ResumeTask is resumed.
                COROUTINE_SUSPENDED
            }
        }

        @JvmStatic
        fun multiplyMatrices(m1: FloatArray, m2: FloatArray) {
            // All 16 dot products are computed before anything is written back, because m1 is read
            // by every one of them. Writing m1 early would corrupt later products. Each result
            // goes to index row * 4 + col of m1.
            val a00 = MatrixMath.dot(0, 0, m1, m2)
            val a01 = MatrixMath.dot(0, 1, m1, m2)
            val a02 = MatrixMath.dot(0, 2, m1, m2)
            val a03 = MatrixMath.dot(0, 3, m1, m2)

            val a10 = MatrixMath.dot(1, 0, m1, m2)
            val a11 = MatrixMath.dot(1, 1, m1, m2)
            val a12 = MatrixMath.dot(1, 2, m1, m2)
            val a13 = MatrixMath.dot(1, 3, m1, m2)

            val a20 = MatrixMath.dot(2, 0, m1, m2)
            val a21 = MatrixMath.dot(2, 1, m1, m2)
            val a22 = MatrixMath.dot(2, 2, m1, m2)
            val a23 = MatrixMath.dot(2, 3, m1, m2)

            val a30 = MatrixMath.dot(3, 0, m1, m2)
            val a31 = MatrixMath.dot(3, 1, m1, m2)
            val a32 = MatrixMath.dot(3, 2, m1, m2)
            val a33 = MatrixMath.dot(3, 3, m1, m2)

            m1[0] = a00
            m1[1] = a01
            m1[2] = a02
            m1[3] = a03

            m1[4] = a10
            m1[5] = a11
            m1[6] = a12
            m1[7] = a13

            m1[8] = a20
            m1[9] = a21
            m1[10] = a22
            m1[11] = a23

            m1[12] = a30
            m1[13] = a31
            m1[14] = a32
            m1[15] = a33
        }

        @JvmStatic
        fun zipSets(set1: SourceSet, set2: SourceSet): CombinedSetView {
            // Both sets are checked for null before the view is built.
            Nulls.checkNotNull(set1, "set1")
            Nulls.checkNotNull(set2, "set2")
            return CombinedSetView(set1, set2)
        }

        @JvmStatic
        fun launchCoroutine(
            scope: hu,
            context: CoroutineContext = EmptyCoroutineContext,
            start: ju = ju.DEFAULT,
            block: suspend hu.() -> Unit,
        ): LaunchedCoroutine {
            val newContext = ContextBuilder.forScope(scope, context)
            // LAZY start uses the lazy variant, which keeps the block to run later; any other
            // start uses the eager variant, and begin then applies the start mode.
            val coroutine: LaunchedCoroutine = if (start == ju.LAZY)
                LazyLaunchedCoroutine(newContext, block) else LaunchedCoroutine(newContext, true)
            coroutine.begin(start, coroutine, block)
            return coroutine
        }

        @JvmStatic
        fun <T> runBlockingLoop(
            context: CoroutineContext,
            block: suspend hu.() -> T,
        ): T {
            val currentThread = Thread.currentThread()
            val contextInterceptor = context[ContinuationInterceptor]
            val eventLoop: ThreadEventLoop?
            val newContext: CoroutineContext
            // With no interceptor, a new event loop is created and added to the context so the
            // block runs on this thread. Otherwise the thread's current loop is used, which may be
            // null. In both branches DEFAULT is added only when the combined context still lacks
            // an interceptor.
            if (contextInterceptor == null) {
                eventLoop = EventLoops.createEventLoop()
                newContext = ContextBuilder.combine(
                    EmptyCoroutineContext, context.plus(eventLoop),
                    true
                ).let {
                    if (it !== DefaultDispatchers.DEFAULT && it[ContinuationInterceptor] == null)
                        it.plus(DefaultDispatchers.DEFAULT) else it
                }
            } else {
                eventLoop = EventLoops.current.get()
                newContext = ContextBuilder.combine(
                    EmptyCoroutineContext, context,
                    true
                ).let {
                    if (it !== DefaultDispatchers.DEFAULT && it[ContinuationInterceptor] == null)
                        it.plus(DefaultDispatchers.DEFAULT) else it
                }
            }
            val coroutine = ThreadBlockingCoroutine(newContext, currentThread, eventLoop)
            coroutine.begin(ju.DEFAULT, coroutine, block)
            val activeLoop = coroutine.eventLoop
            // The loop is acquired before pumping and released in finally, so the pair stays
            // balanced even when interruption or a failure escapes.
            activeLoop?.acquire(false)
            try {
                while (true) {
                    // Interruption cancels the coroutine with the same InterruptedException that
                    // is then thrown, so the caller and the coroutine see one cause.
                    if (Thread.interrupted()) {
                        val interruptedException = InterruptedException()
                        coroutine.cancelWith(interruptedException)
                        throw interruptedException
                    }
                    // processNext returns how long to park before the next task is due; with no
                    // loop the thread parks until unparked. The loop exits as soon as the state is
                    // no longer pending, before parking again.
                    val parkNanos = activeLoop?.processNext() ?: Long.MAX_VALUE
                    if (coroutine.currentState() !is PendingState) break
                    LockSupport.parkNanos(coroutine, parkNanos)
                }
            } finally {
                activeLoop?.release(false)
            }
            // A failed outcome rethrows its cause; otherwise the unboxed state is the block's
            // result.
            val state = StateBoxes.unbox(coroutine.currentState())
            if (state is FailedState) {
                throw state.cause
            }
            @Suppress("UNCHECKED_CAST")
            return state as T
        }

        @JvmStatic
        fun pickServiceConfig(
            list: List<*>,
            registry: PolicyRegistry,
        ): ParsedConfig {
            val missing = ArrayList<String>()
            // Entries are tried in list order and the first one whose policy has a provider
            // decides the result; later entries are never looked at. Names without a provider are
            // collected and logged at FINEST once a provider is found.
            for (load in list as List<LbPolicyConfig>) {
                val policyName = load.policyName
                val provider = registry.providerFor(policyName)
                if (provider == null) {
                    missing.add(policyName)
                    continue
                }

                if (!missing.isEmpty()) {
                    Logger.getLogger(ChoreographerProvider::class.java.name)
                        .log(
                            Level.FINEST,
                            "{0} specified by Service Config are not available",
                            missing
                        )
                }
                val parsed = provider.parseConfig(load.rawConfig)
                // A parse error from the chosen provider is returned as is; there is no fallback
                // to later entries.
                if (parsed.error != null) {
                    return parsed
                }
                return ParsedConfig(SelectedPolicy(provider, parsed.config))
            }
            // Reached only when no entry had a provider, including an empty list, which gives
            // "None of [] ...".
            return ParsedConfig(
                RpcStatus.CONFIG_ERROR.withDescription("None of " + missing + " specified by Service Config are available.")
            )
        }
    }
}
