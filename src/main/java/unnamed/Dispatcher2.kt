/*
 * Holds one class whose instance methods mostly give fixed answers for many small interfaces,
 * while kind changes only toString and getFlag. Shared instances and static helpers live in the
 * companion. These helpers do a lock-free compare-and-set removal from a linked persistent set,
 * filter slot indices, decode base64 image data URLs and validate event names against a shared
 * cache of names already accepted. The class also syncs card shadow padding and runs a text check
 * through IntegrityClient.
 */
package unnamed

import android.util.Base64
import androidx.cardview.widget.CardView
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.Locale
import java.util.TreeSet

class Dispatcher2(val kind: Int) : BodyConverter, InstanceFactory, PairMatcher, FileCache, FailureHandler, StreamSeeker,
ItemFilter, Subscriber, ValueMapper, ValueListener, IntExtractor, FlagSupplier {

    /**
     * TreeSet uses natural ordering, so elements added later must be mutually Comparable or the
     * add throws ClassCastException.
     */
    override fun newSetInstance(): Any {
        return TreeSet<Any?>()
    }

    override fun rethrow(error: FailureException): Nothing {
        throw error
    }

    override fun onValue(cast: Any?) {

    }

    override fun read(value: MediaInput): Long {
        return -1L
    }

    override fun put(updater: CacheKeyUpdater, transition: ColorTransition) {}

    override fun createSeekInfo(): SeekInfo {
        return FixedSeekInfo(-9223372036854775807L)
    }

    /**
     * Any argument that is not an ItemState, including null, throws on the cast.
     */
    override fun extract(deploymentInfo: Any?): Int {
        return (deploymentInfo as ItemState).getLevel()
    }

    override fun accepts(item: Any?): Boolean {
        return (item as ItemState).isActive()
    }

    override fun onUpdate(value: Any?) {
    }

    override fun map(value: Any?): Any? {
        // A null value passes through the nullable cast, and any non-ResultValue throws
        // ClassCastException.
        return value as ResultValue?
    }

    override fun wrapBytes(bs: ByteArray): Any {
        return ByteBuffer.wrap(bs)
    }

    override fun getBufferType(): Class<*> {
        return ByteBuffer::class.java
    }

    /**
     * Kotlin == calls equals and is null-safe, so two nulls match.
     */
    override fun matches(first: Any?, second: Any?): Boolean {
        return first == second
    }

    override fun getFile(updater: CacheKeyUpdater): File? {
        return null
    }

    override fun startSeek(value: Long) {
    }

    fun logDebug(message: String) {
            DebugLog.log(DebugLog.INSTANCE, message, 0, 6)
    }

    /**
     * Copies the wrapper's shadow radius and the card's padding flags into its CardBackground,
     * then sets the wrapper's shadow padding from them.
     */
    fun updateCardPadding(wrapper: CardViewWrapper, radius: Float) {
        val background = wrapper.background as CardBackground
        val cardView = wrapper.cardView as CardView
        var useCompatPadding = cardView.getUseCompatPadding()
        var preventCornerOverlap: Boolean = cardView.getPreventCornerOverlap()
        // The bounds update and redraw run only when the radius or either flag differs from what
        // the background already holds.
        if (radius != background.shadowRadius || background.useCompatPadding != useCompatPadding || background.preventCornerOverlap != preventCornerOverlap) {
            background.shadowRadius = radius
            background.useCompatPadding = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding the shadow padding is all zeros, whatever the radius.
        if (!cardView.getUseCompatPadding()) {
            wrapper.setShadowPadding(0, 0, 0, 0)
        } else {
            // The background is read again after the update above, so the new radius is used.
            val current = wrapper.background as CardBackground
            val shadowRadius = current.shadowRadius
            val cornerRadius = current.cornerRadius
            var preventCornerOverlap1: Boolean = cardView.getPreventCornerOverlap()
            // Fractional padding is rounded up. For example, a horizontal value of 2.1 becomes 3
            // px on both left and right.
            val dx = Math.ceil(CardMath.horizontalPadding(shadowRadius, cornerRadius, preventCornerOverlap1).toDouble())
            val dy = Math.ceil(CardMath.verticalPadding(shadowRadius, cornerRadius, preventCornerOverlap1).toDouble())
            val horizontal = dx.toInt()
            var vertical = dy.toInt()
            wrapper.setShadowPadding(horizontal, vertical, horizontal, vertical)
        }
    }

    /**
     * Returns true only when the model yields a label other than "none". A tracked instance, a
     * null result and any thrown error all give false.
     */
    fun detectIntegrityIssue(s: String): Boolean {
        if (CrashReporter.isTracked(this)) {
            return false
        }

        var prediction: String? = null
        try {
            if (!CrashReporter.isTracked(this)) {
                try {
                    // Dense features are all zero; only the text is passed as-is
                    val nlFeatures = FloatArray(30) { 0f }
                    val stringFeatures = arrayOf(s)
                    val result = IntegrityClient.predict(
                        IntegrityTaskType.MTML_INTEGRITY_DETECT,
                        arrayOf(nlFeatures),
                        stringFeatures
                    )
                    // A null result and a null first element are both treated as "none".
                    prediction = if (result != null) {
                        result.get(0) ?: "none"
                    } else {
                        "none"
                    }
                } catch (e: Throwable) {
                    CrashReporter.reportError(e, this);
                }
            }

            // prediction stays null if the inner catch fired, so a failed prediction also returns
            // false.
            return prediction != null && "none" != prediction
        } catch (e: Throwable) {
            CrashReporter.reportError(e, this);
            return false
        }
    }

    companion object {
        var initialized = false
        var debugEnabled = false
        /**
         * addIfValid accepts only values that ArrayUtils2.indexOf finds in this array.
         */
        val SLOT_INDICES: IntArray = intArrayOf(8, 13, 11, 2, 0, 1, 7)
        val PRIMARY = Dispatcher2(0)
        val SECONDARY = Dispatcher2(1)
        val TERTIARY = Dispatcher2(3)
        /**
         * Of the four shared instances, only kind 4 has a custom toString name.
         */
        val STRUCTURAL_EQUALITY_POLICY = Dispatcher2(4)
        /**
         * Optimistic loop: it reads the state, builds a new OrderedEntrySet without key and
         * retries if another thread changed the state before compareAndSet.
         */
        fun removeEntry(key: Key?) {
            var current: Any?
            var updated: Any?
            do {
                val instance = SetStateHolder.state
                current = instance.value
                var set = current as OrderedEntrySet
                var map: EntryHashMap = set.map
                // Looks up the removed key's neighbour links, and an absent key means there is
                // nothing to unlink.
                val links: EntryLinks? = map[key] as EntryLinks?
                if (links == null) {
                    // Here updated holds the same object as current, so the identity check below
                    // returns without writing.
                    updated = (current as? Any) ?: ScopeResolver.NULL
                } else {
                    val hashCode: Int = key?.hashCode() ?: 0
                    val node = map.node
                    // The hash trie is searched from shift 0. An identical node back means nothing
                    // was removed, so the map is kept.
                    val newNode = node.remove(hashCode, key, 0)
                    var newMap: EntryHashMap = if (node !== newNode) {
                        // A null node means the last entry went, so the shared EMPTY map is used.
                        // Otherwise the count drops by one.
                        if (newNode == null) EntryHashMap.EMPTY else EntryHashMap(newNode, map.entryCount - 1)
                    } else {
                        map
                    }
                    // endMarker in a link means there is no neighbour in that direction.
                    val endMarker: LogOptionsHolder = LogOptionsHolder.INSTANCE
                    var previous: Any? = links.previous
                    val next: Any? = links.next
                    // The neighbours are relinked past the removed key. For A<->K<->B, removing K
                    // gives A.next = B and B.previous = A.
                    if (previous !== endMarker) {
                        val previousLinks: EntryLinks = newMap[previous]!! as EntryLinks
                        newMap = newMap.put(previous, EntryLinks(previousLinks.previous, next))
                    }
                    if (next !== endMarker) {
                        val nextLinks: EntryLinks = newMap[next]!! as EntryLinks
                        newMap = newMap.put(next, EntryLinks(previous, nextLinks.next))
                    }
                    // If the removed entry was first, its next becomes first. If it was last, its
                    // previous becomes last.
                    updated = OrderedEntrySet(if (previous !== endMarker) set.first else next, if (next !== endMarker) set.last else previous, newMap)
                }
                if (current === updated) {
                    return
                }
                val nullMarker = ScopeResolver.NULL
                if (current == null) {
                    current = nullMarker
                }
            } while (!instance.compareAndSet(current, updated))
        }

        /** Add a valid, non-duplicate index to the list. */
        fun addIfValid(i: Int, list: ArrayList<Int>) {
            // list.contains is a linear scan, so duplicates are skipped.
            if (ArrayUtils2.indexOf(i, 0, 7, SLOT_INDICES) != -1 && !list.contains(i)) {
                list.add(i)
            }
        }

        /** Decode a base64 image data URL into an InputStream. */
        fun decodeBase64Image(s: String): ByteArrayInputStream {
            // For "data:image/png;base64,<payload>", meta is everything before the first comma and
            // only the payload after it is decoded.
            if (!s.startsWith("data:image")) {
                throw IllegalArgumentException("Not a valid image data URL.")
            }
            val commaIndex = s.indexOf(',')
            if (commaIndex == -1) {
                throw IllegalArgumentException("Missing comma in data URL.")
            }
            val meta = s.substring(0, commaIndex)
            if (!meta.endsWith(";base64")) {
                throw IllegalArgumentException("Not a base64 image data URL.")
            }
            val base64Data = s.substring(commaIndex + 1)
            // Android's Base64.decode throws IllegalArgumentException on bad base64 input.
            val imageData = Base64.decode(base64Data, Base64.DEFAULT)
            return ByteArrayInputStream(imageData)
        }

        /**
         * Validate that the given event name follows our naming rules of being under 40 alphanumeric
         * characters or spaces (non leading), hyphens, or underscores.
         *
         * @param identifier the event name to validate
         */
        fun validateEventName(identifier: String) {
            // Lengths from 1 to 40 pass, so a name of exactly 40 characters is accepted.
            if (identifier.length == 0 || identifier.length > 40) {
                throw EventNameException(
                    String.format(
                        Locale.ROOT, "Identifier '%s' must be less than %d characters", identifier,
                        40
                    )
                )
            }

            var containedEvent: Boolean
            // Names already accepted skip the regex, and every access to the shared set is
            // synchronized on the set itself.
            synchronized(EventRegistry.validatedIdentifiers) {
                containedEvent = EventRegistry.validatedIdentifiers.contains(identifier)
            }

            if (!containedEvent) {
                // The first character must be a letter, digit or underscore, and spaces and
                // hyphens may follow. "my-event 2" passes, while "-event" and " event" fail.
                val containsLegalChars = Regex("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$").matches(identifier)
                if (!containsLegalChars) {
                    throw EventNameException(
                        String.format(
                            "Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.",
                            identifier
                        )
                    )
                }
                // Only names that pass are cached, so a rejected name is checked again on every
                // call.
                synchronized(EventRegistry.validatedIdentifiers) {
                    EventRegistry.validatedIdentifiers.add(identifier)
                }
            }
        }
    }

    override fun toString(): String {
        // Only kinds 4 and 13 have names, and every other kind prints the default Object string.
        return when (kind) {
            4 -> "StructuralEqualityPolicy"
            13 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    /**
     * Each branch calls a holder's get() and drops its result, then reads a flag. Kinds 24 and 26
     * narrow the stored Long with toInt, which keeps its low 32 bits. Kind 25 returns the Long.
     * Every other kind, including 0 to 4, reads BooleanFlagsC.
     */
    override fun getFlag(): Any? {
        return when (kind) {
            24 -> {
                IntFlagHolder.INSTANCE.get()
                (LongFlags.firstIntFlag.read() as Long).toInt()
            }

            25 -> {
                IntFlagHolder.INSTANCE.get()
               LongFlags.longFlag.read() as Long
            }

            26 -> {
                IntFlagHolder.INSTANCE.get()
                (LongFlags.secondIntFlag.read() as Long).toInt()
            }

            27 -> {
                BooleanFlagHolderA.INSTANCE.get()
                BooleanFlags.enabledFlag.read() as Boolean
            }

            28 -> {
                BooleanFlagHolderB.INSTANCE.get()
                BooleanFlagsB.enabledFlag.read() as Boolean
            }

            else -> {
                BooleanFlagHolderC.INSTANCE.get()
                BooleanFlagsC.enabledFlag.read() as Boolean
            }
        }
    }
}
