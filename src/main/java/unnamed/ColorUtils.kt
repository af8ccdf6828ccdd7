/*
 * Collects stateless Android helpers in a nested object and a companion, plus two overridable
 * buildClient overloads. Permission checks, permission requests and rationale queries treat
 * POST_NOTIFICATIONS differently below API 33, and receiver registration checks the exported flags
 * before choosing a path by SDK level. The focus helpers walk modifier-node chains depth-first
 * with an explicit stack, keyed on the 0x400 kind bit. The two persist methods share one lock on
 * the companion and each does a single load, merge and save of stored app events. The companion's
 * nullable Boolean fields act as lazy caches that isSpecialDevice fills on first use.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import java.nio.charset.Charset
import java.util.Arrays
import java.util.HashSet
import kotlin.text.Charsets

/**
 * Apart from the two buildClient overloads, every member lives in the nested object or the
 * companion, so callers never need an instance.
 */
abstract class ColorUtils {
    object NavigateHandler {

        /**
         * For API 33 and up, or for any permission other than POST_NOTIFICATIONS, the answer comes
         * straight from context.checkPermission for this process's pid and uid.
         */
        fun checkSelfPermission(
            context: Context,
            permission: String?
        ): Int {
            // A null permission fails here with NullPointerException and never reaches the
            // platform check.
            if (permission == null) {
                throw NullPointerException("permission must be non-null")
            }
            if (Build.VERSION.SDK_INT >= 33
                || !android.text.TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return context.checkPermission(
                    permission, android.os.Process.myPid(), android.os.Process.myUid())
            }
            // Below API 33, POST_NOTIFICATIONS is answered from whether notifications are enabled.
            // For example, on API 30 with notifications turned off the result is PERMISSION_DENIED
            // even though no prompt was ever shown.
            return if (NotificationsApi24.areNotificationsEnabled(NotificationManagerHelper(context).notificationManager))
                PackageManager.PERMISSION_GRANTED
            else PackageManager.PERMISSION_DENIED
        }

        /**
         * Every entry is validated before anything is requested. Below API 33 the indexes of
         * POST_NOTIFICATIONS entries are collected, and when every entry is such a permission the
         * method returns without making a request.
         */
        fun requestPermissionsCompat(
            activity: Activity,
            permissions: Array<String?>,
            requestCode: Int
        ) {
            // Permissions added in API 33 are collected for filtering on older platform versions.
            val deniedPermissionIndexes: MutableSet<Int> = HashSet()
            for (i in permissions.indices) {
                // isEmpty rejects both null and "", and the exception message shows the whole
                // array, not just the bad entry.
                if (android.text.TextUtils.isEmpty(permissions[i])) {
                    throw IllegalArgumentException("Permission request for permissions ${Arrays.toString(permissions)} must not contain null or empty values")
                }
                if (Build.VERSION.SDK_INT < 33
                    && android.text.TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                    deniedPermissionIndexes.add(i)
                }
            }
            // Holds the number of dropped entries, so the compacted array has permissions.size
            // minus this many slots. On API 30, [CAMERA, POST_NOTIFICATIONS] gives a count of 1
            // and a one-slot array.
            val filteredPermissionCount = deniedPermissionIndexes.size
            val filteredPermissions: Array<String?> =
                if (filteredPermissionCount > 0)
                    arrayOfNulls(permissions.size - filteredPermissionCount)
                else permissions

            if (filteredPermissionCount > 0) {
                // If all of the permissions were denied by filtering then there's no requests left to
                // make.
                if (filteredPermissionCount == permissions.size) {
                    return
                }
                // The compacting copy keeps the remaining permissions in their original order.
                var filteredPermissionIndex = 0
                for (i in permissions.indices) {
                    if (!deniedPermissionIndexes.contains(i)) {
                        filteredPermissions[filteredPermissionIndex++] = permissions[i]
                    }
                }
            }

            // An activity that implements RequestCodeValidator receives the request code before
            // the request goes out, so it can reject the code first.
            if (activity is RequestCodeValidator) {
                activity.validateRequestPermissionsRequestCode(requestCode)
            }
            PermissionsApi23.requestPermissions(activity, permissions, requestCode)
        }

        /**
         * Below API 33, POST_NOTIFICATIONS always answers false. Otherwise the call is dispatched
         * by SDK level: 32 and up to PermissionsApi32, exactly 31 to PermissionsApi31, and
         * anything lower to PermissionsApi23.
         */
        fun shouldShowRationale(activity: androidx.fragment.app.r, permission: String): Boolean {
            var shouldShowRequestPermissionRationale: Boolean
            // Permissions added in API 33 never show a rationale on older platform versions.
            if (Build.VERSION.SDK_INT < 33
                && android.text.TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return false
            }
            if (Build.VERSION.SDK_INT >= 32) {
                return PermissionsApi32.shouldShowRequestPermissionRationale(activity, permission)
            } else if (Build.VERSION.SDK_INT == 31) {
                shouldShowRequestPermissionRationale = PermissionsApi31.shouldShowRequestPermissionRationale(activity, permission)
            } else {
                shouldShowRequestPermissionRationale = PermissionsApi23.shouldShowRequestPermissionRationale(activity, permission)
            }
            return shouldShowRequestPermissionRationale
        }

        /**
         * Returning Nothing lets callers use this in expression position, for example on the right
         * of an elvis operator.
         */
        fun throwIllegalArgument(message: String): Nothing =
            throw IllegalArgumentException(message)
    }

    /**
     * The nullable Boolean fields are plain public vars with no locking, and null means the value
     * has not been looked up yet.
     */
    companion object {
        private const val FEATURE_GOOGLE_CN = "cn.google"
        /**
         * isWatchDevice and hasGoogleCnFeature are filled by isSpecialDevice on its first call,
         * and the stored answers are reused afterwards.
         */
        var isWatchDevice: Boolean? = null
        var hasGoogleCnFeature: Boolean? = null
        var cachedBoolG: Boolean? = null
        var cachedBoolH: Boolean? = null

        /**
         * flags must carry exactly one of bit 0x2 or bit 0x4. Flags of 2 or 4 pass, while 0 and 6
         * throw IllegalArgumentException. API 33 and up registers through FlagMapper, older
         * versions through ScopeRegistry, and both receive two null arguments and the flags
         * unchanged.
         */
        fun registerReceiverCompat(
            context: Context,
            receiver: BroadcastReceiver,
            filter: IntentFilter,
            flags: Int
        ) {
            // 0x2 marks the receiver as exported, 0x4 as not exported.
            val exported = flags and 2
            if (exported == 0 && (flags and 4) == 0) {
                throw IllegalArgumentException(
                    "One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required"
                )
            }

            if (exported != 0 && (flags and 4) != 0) {
                throw IllegalArgumentException(
                    "Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED"
                )
            }

            if (Build.VERSION.SDK_INT >= 33) {
                FlagMapper.registerReceiver(context, receiver, filter, null, null, flags)
            } else {
                ScopeRegistry.registerReceiver(context, receiver, filter, null, null, flags)
            }
        }

        /**
         * A non-null value is wrapped directly and null is wrapped as NoExecuteBehavior.NULL, so
         * the result is never null.
         */
        inline fun createNullSafe(value: Any?): CommonRepository =
            value?.let(::CommonRepository) ?: CommonRepository(NoExecuteBehavior.NULL)

        fun createStateHolder(
            any: Any?,
            policy: PairMatcher
        ): SnapshotStateHolder =
            SnapshotStateHolder(any, policy)

        /**
         * On the first call an empty vector is created and stored in DerivedStateObservers.slot,
         * and later calls return that same stored instance. The unchecked cast assumes the slot
         * only ever holds a MutableNodeVector of StateObserver.
         */
        inline fun getCachedList(): MutableNodeVector<StateObserver> {
            val slot = DerivedStateObservers.slot
            @Suppress("UNCHECKED_CAST")
            var cached = slot.get() as MutableNodeVector<StateObserver>?
            if (cached == null) {
                cached = MutableNodeVector<StateObserver>(arrayOfNulls(0))
                slot.set(cached)
            }
            return cached
        }

        /**
         * Scales by the display density from the context's resources. For example, 16 dp on a
         * density-2.0 display gives 32.0f.
         */
        fun dpToPx(context: Context, dp: Int): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                context.resources.getDisplayMetrics()
            )
        }

        fun applyWindowInsets(
            view: View,
            listener: InsetsListener
        ) {
            // Padding is captured once, before the listener is installed, so every insets pass
            // receives the view's original padding rather than padding already changed by an
            // earlier pass.
            val initialPadding = PaddingInsets().apply {
                start = view.getPaddingStart()
                top = view.getPaddingTop()
                end = view.getPaddingEnd()
                bottom = view.getPaddingBottom()
            }
            InsetsCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
                listener.onApplyWindowInsets(
                    view,
                    insets,
                    initialPadding
                )
            }

            // Request some insets
            if (view.isAttachedToWindow()) {
                InsetsRequester.requestApplyInsets(view)
            } else {
                // A detached view has its insets request deferred until it is attached, because a
                // request sent before attachment would not be delivered.
                view.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {
                            // The listener removes itself before requesting, so only the first
                            // attach triggers a request.
                            view.removeOnAttachStateChangeListener(this)
                            InsetsRequester.requestApplyInsets(view)
                        }

                        override fun onViewDetachedFromWindow(v: View) {}
                    }
                )
            }
        }

        /**
         * Only the integers listed map to a mode. Any other value, such as 0 or 17, returns
         * defaultMode unchanged.
         */
        fun toPorterDuffMode(
            nativeInt: Int,
            defaultMode: PorterDuff.Mode
        ): PorterDuff.Mode {
            return when (nativeInt) {
                3 -> PorterDuff.Mode.SRC_OVER
                5 -> PorterDuff.Mode.SRC_IN
                9 -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> defaultMode
            }
        }

        fun getColorStateList(context: Context, resourceId: Int): ColorStateList {
            return ColorResolver.getColorStateList(context.resources, resourceId, context.theme)
        }

        /**
         * Shifts right by i2 and keeps the low five bits. For example, i1 = 0x3E0 and i2 = 5 give
         * 31.
         */
        fun extractBits(i1: Int, i2: Int): Int {
            return (i1 shr i2) and 0x1f
        }

        fun isRtlLayout(view: View): Boolean {
            return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
        }

        /**
         * The android.R.id.content view under the root is preferred. Otherwise the root is
         * returned when it is a ViewGroup other than the view itself. Otherwise, or for a null
         * view, the result is null.
         */
        fun findContentView(view: View?): ViewGroup? {
            if (view == null) return null
            val rootView = view.getRootView()
            val contentView = rootView.findViewById<ViewGroup>(android.R.id.content)
            if (contentView != null) {
                return contentView
            }
            // When the view is its own root and has no content child, the result is null rather
            // than the view itself.
            if (rootView != view && rootView is ViewGroup) {
                return rootView
            }
            return null
        }

        /**
         * A null content view passes through as null, and only a found view is wrapped in
         * SenderRef.
         */
        fun findContentRoot(view: View?): SenderRef? {
            val contentView = findContentView(view)
            return contentView?.let(::SenderRef)
        }

        /**
         * Returns true only when the package manager reports the cn.google feature and the
         * platform is API 30 or newer. Each feature lookup runs once per process, and later calls
         * read the cached companion fields.
         */
        fun isSpecialDevice(context: Context): Boolean {
            val pm = context.getPackageManager()
            if (isWatchDevice == null) {
                isWatchDevice = pm.hasSystemFeature(PackageManager.FEATURE_WATCH)
            }
            if (hasGoogleCnFeature == null) {
                hasGoogleCnFeature = context.getPackageManager().hasSystemFeature(FEATURE_GOOGLE_CN)
            }
            return hasGoogleCnFeature!! && android.os.Build.VERSION.SDK_INT >= 30
        }

        /**
         * The node's focus-state ordinal decides the result. Ordinals 0 and 2 return the node
         * itself, 3 returns null, and 1 searches its descendants for the first FocusNode whose own
         * recursive search gives a non-null target. Any other ordinal throws
         * NoWhenBranchMatchedException.
         */
        fun findNearestFocusTarget(node: FocusNode): FocusNode? {
            val ordinal = node.getFocusState().ordinal
            if (ordinal != 0) {
                if (ordinal == 1) {
                    val root = node.node
                    if (!root.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // Depth-first walk over the child nodes of kind 0x400.
                    val stack = MutableNodeVector<ModifierNode>(arrayOfNulls(16))
                    val firstChild = root.child
                    if (firstChild == null) {
                        ModifierNodeUtils.addChildren(stack, root)
                    } else {
                        stack.add(firstChild)
                    }
                    while (stack.isNotEmpty()) {
                        val top = stack.removeAt(stack.size - 1)
                        // When a popped node's aggregateChildKindSet lacks the 0x400 bit, only its
                        // children are pushed and the node itself is not searched further.
                        if ((top.aggregateChildKindSet and 0x400) == 0) {
                            ModifierNodeUtils.addChildren(stack, top)
                            continue
                        }
                        // Walks down the child chain to the first node whose own kindSet has the
                        // 0x400 bit. Only that node and its delegates are examined, and the break
                        // then leaves the rest of the chain unvisited.
                        var current: ModifierNode? = top
                        while (current != null) {
                            if ((current.kindSet and 0x400) != 0) {
                                var branches: MutableNodeVector<ModifierNode>? = null
                                while (current != null) {
                                    if (current is FocusNode) {
                                        val found = findNearestFocusTarget(current)
                                        if (found != null) {
                                            return found
                                        }
                                    } else if ((current.kindSet and 0x400) != 0 && current is DelegatingModifierNode) {
                                        // The first delegate with the 0x400 bit becomes current
                                        // directly, and continue re-runs the check on it. A second
                                        // match moves current and every later match into branches.
                                        // For example, with matching delegates A and B, current
                                        // becomes A, then branches holds A and B and current is
                                        // null.
                                        var count = 0
                                        var delegate: ModifierNode? = current.delegate
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x400) != 0) {
                                                count++
                                                if (count == 1) {
                                                    current = delegate
                                                } else {
                                                    if (branches == null) {
                                                        branches = MutableNodeVector<ModifierNode>(arrayOfNulls(16))
                                                    }
                                                    if (current != null) {
                                                        branches.add(current)
                                                        current = null
                                                    }
                                                    branches.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    // Takes the next pending branch, and the inner loop keeps
                                    // running while pop yields a node.
                                    current = ModifierNodeUtils.pop(branches)
                                }
                                break
                            }
                            current = current.child
                        }
                    }
                    return null
                }
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw NoWhenBranchMatchedException()
                    }
                    return null
                }
            }
            // Ordinals 0 and 2 reach this line, where the node itself is the target.
            return node
        }

        /**
         * Uses the same stack walk as findNearestFocusTarget but without recursion. It returns the
         * first attached FocusNode descendant whose state ordinal is 0, 1 or 2, and a detached
         * root gives null instead of an exception.
         */
        fun findNextFocusTarget(node: FocusNode): FocusNode? {
            val root = node.node
            val attached = root.isAttached
            if (!attached) {
                return null
            }
            if (!attached) {
                throw IllegalStateException("visitChildren called on an unattached node")
            }
            // Depth-first walk over the child nodes of kind 0x400.
            val stack = MutableNodeVector<ModifierNode>(arrayOfNulls(16))
            val firstChild = root.child
            if (firstChild == null) {
                ModifierNodeUtils.addChildren(stack, root)
            } else {
                stack.add(firstChild)
            }
            while (stack.isNotEmpty()) {
                val top = stack.removeAt(stack.size - 1)
                if ((top.aggregateChildKindSet and 0x400) == 0) {
                    ModifierNodeUtils.addChildren(stack, top)
                    continue
                }
                var current: ModifierNode? = top
                while (current != null) {
                    if ((current.kindSet and 0x400) != 0) {
                        var branches: MutableNodeVector<ModifierNode>? = null
                        while (current != null) {
                            if (current is FocusNode) {
                                if (current.node.isAttached) {
                                    val state = current.getFocusState().ordinal
                                    // Descendants in any other state, including ordinal 3, are
                                    // passed over and the walk continues.
                                    if (state == 0 || state == 1 || state == 2) {
                                        return current
                                    }
                                }
                            } else if ((current.kindSet and 0x400) != 0 && current is DelegatingModifierNode) {
                                var count = 0
                                var delegate: ModifierNode? = current.delegate
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x400) != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            if (branches == null) {
                                                branches = MutableNodeVector<ModifierNode>(arrayOfNulls(16))
                                            }
                                            if (current != null) {
                                                branches.add(current)
                                                current = null
                                            }
                                            branches.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            current = ModifierNodeUtils.pop(branches)
                        }
                        break
                    }
                    current = current.child
                }
            }
            return null
        }

        /**
         * Returns true only when the node has a coordinator, the coordinator has a layout node,
         * and that layout node is both attached and placed. A missing piece at any step gives
         * false.
         */
        fun hasActiveChild(node: FocusNode): Boolean {
            val sender = node.coordinator ?: return false
            val layoutNode = sender.layoutNode ?: return false
            if (!layoutNode.isAttached()) {
                return false
            }
            val placedNode = node.coordinator?.layoutNode ?: return false
            return placedNode.isPlaced()
        }

        /**
         * Returns the coordinator's bounding box relative to the root coordinates found from it. A
         * node with no coordinator yields FloatRect.ZERO.
         */
        fun getCoordinatesOf(node: FocusNode): FloatRect {
            val coordinator = node.coordinator
            return if (coordinator != null) {
                LayoutCoordinatesUtils.findRootCoordinates(coordinator).localBoundingBoxOf(coordinator, false)
            } else FloatRect.ZERO
        }
        val nullValue: Any? = null

        /**
         * Setting bit 2 in overflow forces the policy to SUSPEND whatever onBufferOverflow says.
         * With SUSPEND, capacity -2 gets ChannelDefaults.defaultCapacity and 0 gets a
         * zero-capacity BufferedChannel. With any other policy, both become a one-slot
         * ConflatedChannel using that policy.
         */
        fun createChannel(capacity: Int, overflow: Int, onBufferOverflow: BufferPolicy): BufferedChannel<Any?> {
            var policy = onBufferOverflow
            if ((overflow and 2) != 0) policy = BufferPolicy.SUSPEND
            // -2 requests the default buffered capacity, -1 a conflated channel.
            val channel = when (capacity) {
                -2 -> if (policy === BufferPolicy.SUSPEND) BufferedChannel<Any?>(ChannelDefaults.defaultCapacity, null) else ConflatedChannel<Any?>(
                    1,
                    policy,
                    null
                )
                -1 -> {
                    // A capacity of -1 accepts only SUSPEND, and it is then built as a one-slot
                    // DROP_OLDEST channel.
                    if (policy !== BufferPolicy.SUSPEND) throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    ConflatedChannel<Any?>(
                        1,
                        BufferPolicy.DROP_OLDEST,
                        null
                    )
                }

                0 -> if (policy === BufferPolicy.SUSPEND) BufferedChannel<Any?>(0, null) else ConflatedChannel<Any?>(
                    1,
                    policy,
                    null
                )

                // Int.MAX_VALUE ignores the policy entirely. Any other capacity, such as 8 with a
                // non-suspend policy, becomes ConflatedChannel(8, policy).
                Int.MAX_VALUE -> BufferedChannel<Any?>(Int.MAX_VALUE, null)
                else ->
                    if (policy === BufferPolicy.SUSPEND) BufferedChannel<Any?>(capacity, null) else ConflatedChannel<Any?>(
                        capacity,
                        policy,
                        null
                    )
            }
            return channel
        }

        /**
         * The charset is taken from the content type when it names one. For example, "text/plain;
         * charset=iso-8859-1" encodes the text as Latin-1. A type with no charset, such as
         * "text/plain", is reparsed as "text/plain; charset=utf-8" and encoded as UTF-8, while a
         * null type stays null and also uses UTF-8.
         */
        fun createRequestBody(content: String, contentType: ContentType?): BytesRequestBody {
            var charset: Charset = Charsets.UTF_8
            var contentType: ContentType? = contentType
            if (contentType != null) {
                val resolved = contentType.charset(null)
                if (resolved == null) {
                    contentType = MediaTypeParser.parse("$contentType; charset=utf-8")
                } else {
                    charset = resolved
                }
            }
            val bytes = content.toByteArray(charset)
            val length = bytes.size
            // The body always spans the whole encoded array from offset 0, so the bounds check
            // covers the full length.
            BoundsChecks.checkOffsetAndCount(bytes.size, 0, length)
            return BytesRequestBody(contentType, length, bytes, 0)
        }

        /**
         * Reads the mask as three bytes: the low byte is the strategy, the next is the strictness
         * and the third is the word break. For example, mask 0x020301 gives strategy 1, strictness
         * 3 and word break 2, which prints "WordBreak.Phrase".
         */
        fun lineBreakToString(mask: Int): String {
            val builder = StringBuilder("LineBreak(strategy=")
            val strategy = mask and 0xff
            // Starts as "Invalid", so any word-break byte other than 0, 1 or 2 prints as Invalid.
            var wordBreakName = "Invalid"
            builder.append(
                if (StrategyMatcher.sameStrategy(strategy, 1)) "Strategy.Simple"
                else if (StrategyMatcher.sameStrategy(strategy, 2)) "Strategy.HighQuality"
                else if (StrategyMatcher.sameStrategy(strategy, 3)) "Strategy.Balanced"
                else if (StrategyMatcher.sameStrategy(strategy, 0)) "Strategy.Unspecified"
                else "Invalid"
            ).append(", strictness=")
            val strictness = (mask shr 8) and 0xff
            builder.append(
                if (ImageLoader.sameStrictness(strictness, 1)) "Strictness.None"
                else if (ImageLoader.sameStrictness(strictness, 2)) "Strictness.Loose"
                else if (ImageLoader.sameStrictness(strictness, 3)) "Strictness.Normal"
                else if (ImageLoader.sameStrictness(strictness, 4)) "Strictness.Strict"
                else if (ImageLoader.sameStrictness(strictness, 0)) "Strictness.Unspecified"
                else "Invalid"
            ).append(", wordBreak=")
            val wordBreak = (mask shr 16) and 0xff
            if (wordBreak == 1) {
                wordBreakName = "WordBreak.None"
            } else if (wordBreak == 2) {
                wordBreakName = "WordBreak.Phrase"
            } else if (wordBreak == 0) {
                wordBreakName = "WordBreak.Unspecified"
            }
            return builder.append(wordBreakName).append(')').toString()
        }

        /**
         * keys and values are parallel arrays, scanned only up to the shorter length, and the
         * first match wins. For example, "b" against keys [a, b, b] and values [1, 2, 3] returns
         * "2". A null value matches a null key, and a null result can mean either no match or a
         * stored null.
         */
        fun findMappedValue(
            value: String?,
            keys: Array<String?>,
            values: Array<String?>
        ): String? {
            val size = minOf(keys.size, values.size)
            for (i in 0 until size) {
                if (if (value == null) keys[i] == null else value == keys[i]) {
                    return values[i]
                }
            }
            return null
        }

        /**
         * The result is always two slots shorter than the input, so an input with fewer than two
         * elements makes arrayOfNulls throw NegativeArraySizeException.
         */
        fun removePair(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any?>(array.size - 2)
            ArrayUtils.copyIntoDefault(array, 0, result, index, 6)
            ArrayUtils.copyRange(array, index, result, index + 2, array.size)
            return result
        }

        /**
         * The result is two slots longer, with key written at pos and value at pos + 1 after the
         * copies.
         */
        fun insertPair(array: Array<Any?>, pos: Int, key: Any?, value: Any?): Array<Any?> {
            val result = arrayOfNulls<Any?>(array.size + 2)
            ArrayUtils.copyIntoDefault(array, 0, result, pos, 6)
            ArrayUtils.copyRange(array, pos + 2, result, pos, array.size)
            result[pos] = key
            result[pos + 1] = value
            return result
        }

        /**
         * The cast sits inside the try, so a failed resolution and a wrong type both surface as
         * the same ResolutionException. The original exception is not attached to it.
         */
        fun resolveAndroidContext(componentRegistry: ComponentRegistry): Context {
            return try {
                componentRegistry.resolve(Context::class, null, null) as Context
            } catch (e: Exception) {
                throw ResolutionException(
                    "Can't resolve Context instance. Please use androidContext() function in your KoinApplication configuration.",
                    3
                )
            }
        }

        /**
         * Both persist methods synchronize on the companion, so their load, modify and save
         * sequences never interleave. Any Throwable is sent to CrashReporter instead of reaching
         * the caller, and the method does nothing while CrashReporter.isTracked reports this
         * class.
         */
        @Synchronized
        fun persistEvents(events: ObjectHolder) {
            if (CrashReporter.isTracked(ColorUtils::class.java)) {
                return
            }
            try {
                val appEventMap = ImageLoader.loadEvents()
                for (key in events.getKeys()) {
                    // Inside the loop, events shadows the parameter. A key with no state throws,
                    // which skips the save, so nothing from this batch is stored.
                    val events = events.getStateFor(key)
                        ?: throw IllegalStateException("Required value was null.")

                    appEventMap.addAppEvents(
                        key,
                        events.toPersisted()
                    )
                }
                ImageLoader.saveEvents(appEventMap)
            } catch (t: Throwable) {
                CrashReporter.reportError(t, ColorUtils::class.java)
            }
        }

        /**
         * A single-token version of persistEvents that shares the same lock, early return and
         * error reporting.
         */
        @Synchronized
        fun persistEvent(accessToken: AppTokenKey, events: AppEventBatch) {
            if (CrashReporter.isTracked(ColorUtils::class.java)) {
                return
            }
            try {
                val appEventMap = ImageLoader.loadEvents()
                appEventMap.addAppEvents(accessToken, events.toPersisted())
                ImageLoader.saveEvents(appEventMap)
            } catch (t: Throwable) {
                CrashReporter.reportError(t, ColorUtils::class.java)
            }
        }

        /**
         * Each symbol is created once with the companion, so every use of a given name refers to
         * one shared instance.
         */
        val noneState = NamedSymbol("NONE", 3)
        val pendingState = NamedSymbol("PENDING", 3)
        val falseState = NamedSymbol("CONDITION_FALSE", 3)
    }

    /**
     * Casts both listeners to ConnectionCallbackWrapper and delegates, so a listener of any other
     * type fails with ClassCastException. The wrapper overload throws
     * UnsupportedOperationException unless a subclass overrides it.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientConfig,
        settings: Any?,
        connectedListener: ConnectionCallback,
        connectionFailedListener: ConnectionFailedCallback
    ): ApiClient {
        return buildClient(
            context,
            looper,
            clientSettings,
            settings,
            connectedListener as ConnectionCallbackWrapper,
            connectionFailedListener as ConnectionCallbackWrapper
        )
    }

    open fun buildClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientConfig,
        settings: Any?,
        connectedListener: ConnectionCallbackWrapper,
        connectionFailedListener: ConnectionCallbackWrapper
    ): ApiClient {
        throw UnsupportedOperationException("buildClient must be implemented")
    }
}
