package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ioniq.R
import java.io.Serializable
import java.util.AbstractCollection
import java.util.TreeMap
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

abstract class SkinToneMapper {
    companion object {
        /**
         * isSupportedValue loops over a hard-coded count of seven, matching the seven entries
         * here; any entry past the seventh would be ignored.
         */
        @JvmField
        val supportedParcelTypes: Array<Class<*>> = arrayOf(
            Serializable::class.java, Parcelable::class.java, String::class.java, SparseArray::class.java,
            Binder::class.java, Size::class.java, SizeF::class.java
        )

        @JvmField
        val flags = BooleanArray(3)

        @JvmField
        val locationFeatures: Array<ApiFeature> = arrayOf(
            ApiFeature("name_ulr_private", 1L),
            ApiFeature("name_sleep_segment_request", 1L),
            ApiFeature("get_last_activity_feature_id", 1L),
            ApiFeature("support_context_feature_id", 1L),
            ApiFeature("get_current_location", 2L),
            ApiFeature("get_last_location_with_request", 1L),
            ApiFeature("set_mock_mode_with_callback", 1L),
            ApiFeature("set_mock_location_with_callback", 1L),
            ApiFeature("inject_location_with_callback", 1L),
            ApiFeature("location_updates_with_callback", 1L),
            ApiFeature("use_safe_parcelable_in_intents", 1L)
        )

        // Decodes a four-byte UTF-8 sequence into a surrogate pair.
        @JvmStatic
        @Throws(MalformedDataException::class)
        fun decode4ByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, byte4: Byte, resultArr: CharArray, resultPos: Int) {
            // The shift test rejects lead/second-byte pairs outside F0 90 to F4 8F, that is
            // overlong forms below U+10000 and values above U+10FFFF; for F0 80, byte2 + 0x70 is
            // -16 and shifting right by 30 gives -1, so it throws.
            if (isNotTrailingByte(byte2) || ((byte2 + 0x70 + (byte1.toInt() shl 28)) shr 30) != 0 ||
                isNotTrailingByte(byte3) || isNotTrailingByte(byte4)
            ) {
                throw MalformedDataException.invalidUtf8()
            }
            // The lead byte gives 3 bits and each trailing byte 6, for 21 bits in total.
            val codepoint = ((byte1.toInt() and 7) shl 18) or ((byte2.toInt() and 0x3F) shl 12) or
                ((byte3.toInt() and 0x3F) shl 6) or (byte4.toInt() and 0x3F)
            // Adding 0xD7C0 equals 0xD800 minus the 0x40 that 0x10000 contributes after the shift;
            // U+1F600 gives 0x7D + 0xD7C0 = 0xD83D and a low surrogate of 0x200 + 0xDC00 = 0xDE00.
            resultArr[resultPos] = ((codepoint ushr 10) + 0xD7C0).toChar()
            resultArr[resultPos + 1] = ((codepoint and 0x3FF) + 0xDC00).toChar()
        }

        /**
         * UTF-8 single-byte values are 0 to 127, and every lead or trailing byte is negative when
         * read as a signed Byte.
         */
        @JvmStatic
        fun isAscii(b: Byte): Boolean {
            return b >= 0
        }

        @JvmStatic
        @Throws(MalformedDataException::class)
        fun decode2ByteUtf8(byte1: Byte, byte2: Byte, resultArr: CharArray, resultPos: Int) {
            // -62 is 0xC2 signed; C0 and C1 would encode values below 0x80 in two bytes, an
            // overlong form, so they are rejected.
            if (byte1 < -62 || isNotTrailingByte(byte2)) {
                throw MalformedDataException.invalidUtf8()
            }
            resultArr[resultPos] = (((byte1.toInt() and 0x1F) shl 6) or (byte2.toInt() and 0x3F)).toChar()
        }

        @JvmStatic
        @Throws(MalformedDataException::class)
        fun decode3ByteUtf8(byte1: Byte, byte2: Byte, byte3: Byte, resultArr: CharArray, resultPos: Int) {
            // -32 is E0, which needs a second byte of at least A0 (-96) to avoid an overlong form;
            // -19 is ED, whose second byte must stay below A0 so surrogate values D800 to DFFF are
            // refused.
            if (isNotTrailingByte(byte2) ||
                (byte1.toInt() == -32 && byte2 < -96) ||
                (byte1.toInt() == -19 && byte2 >= -96) ||
                isNotTrailingByte(byte3)
            ) {
                throw MalformedDataException.invalidUtf8()
            }
            resultArr[resultPos] =
                (((byte1.toInt() and 15) shl 12) or ((byte2.toInt() and 0x3F) shl 6) or (byte3.toInt() and 0x3F)).toChar()
        }

        // Sums the penalty for runs of five or more equal cells along rows or columns.
        @JvmStatic
        fun calculateRunPenalty(qrCode: ByteGrid, isHorizontal: Boolean): Int {
            var penalty = 0
            // Swapping outer and inner lets one loop scan rows across columns or columns down
            // rows.
            val outer = if (isHorizontal) qrCode.height else qrCode.width
            val inner = if (isHorizontal) qrCode.width else qrCode.height

            for (i in 0 until outer) {
                // The first cell starts a new run unless it equals -1.
                var lastBit: Byte = -1
                var runLength = 0

                for (j in 0 until inner) {
                    val cells = qrCode.bytes as Array<ByteArray>
                    val currentBit = if (isHorizontal) cells[i][j] else cells[j][i]
                    if (currentBit == lastBit) {
                        runLength++
                    } else {
                        if (runLength >= 5) {
                            // A run of 5 costs 3 and each further cell adds 1, so a run of 7 costs
                            // 5.
                            penalty += (3 + (runLength - 5))
                        }
                        runLength = 1
                        lastBit = currentBit
                    }
                }

                // A run that reaches the end of the line never reaches the else branch, so it is
                // scored here.
                if (runLength >= 5) {
                    penalty += (3 + (runLength - 5))
                }
            }

            return penalty
        }

        /**
         * Only the first matching listener type is wired, so a listener that is both a click and a
         * long-click listener gets only the click handler.
         */
        @JvmStatic
        fun ItemEventListener.attachListeners(recyclerViewAdapter: androidx.recyclerview.widget.g?, view: View) {
            if (this is ItemClickListener) {
                view.setOnClickListener(ClickAction(1, recyclerViewAdapter, this))
            } else if (this is ItemLongClickListener) {
                view.setOnLongClickListener(LongClickAction(3, recyclerViewAdapter, this))
            } else if (this is ItemTouchListener) {
                view.setOnTouchListener(TouchAction(recyclerViewAdapter, this))
            }
        }

        /**
         * Snapshot states pass only with one of three specific policies and a value that passes in
         * turn, checked recursively, with null passing. Serializable lambdas are refused before
         * the type loop, because they would otherwise match Serializable.
         */
        @JvmStatic
        fun isSupportedValue(value: Any?): Boolean {
            if (value is SnapshotState<*>) {
                if (value.policy !== SwitchableFactory.INSTANCE_THREE &&
                    value.policy !== Dispatcher2.STRUCTURAL_EQUALITY_POLICY &&
                    value.policy !== NavigationHost2.EQUALITY_POLICY
                ) {
                    return false
                }

                val optionValue = value.value
                return optionValue == null || isSupportedValue(optionValue)
            }
            if (value is Function<*> && value is Serializable) {
                return false
            }
            val classArray = supportedParcelTypes
            for (index in 0 until 7) {
                if (classArray[index].isInstance(value)) {
                    return true
                }
            }
            return false
        }

        /**
         * On each axis where the parent's behavior is not 2 and the child's is 4, pins the child's
         * two anchors to fixed positions from its margins and marks that axis resolved as 2.
         * Parent width 300, left margin 10 and right margin 20 give x 10 and width 270, raised to
         * minWidth if smaller.
         */
        @JvmStatic
        fun applyMatchConstraints(resultView: WidgetContainer, solvedObject: LinearSolver, handler: Widget) {
            // Both axes are reset to -1 first, so an axis that is not pinned below stays marked
            // unresolved.
            handler.horizontalResolution = -1
            handler.verticalResolution = -1
            if (resultView.dimensionBehaviors[0] != 2 && handler.dimensionBehaviors[0] == 4) {
                val handledView = handler.left.margin
                val paddingEnd = resultView.getWidth() - handler.right.margin
                handler.left.solverVariable = solvedObject.createObjectVariable(handler.left)
                handler.right.solverVariable = solvedObject.createObjectVariable(handler.right)
                solvedObject.addEquality(handler.left.solverVariable, handledView)
                solvedObject.addEquality(handler.right.solverVariable, paddingEnd)
                handler.horizontalResolution = 2
                handler.x = handledView
                handler.width = paddingEnd - handledView
                val handledWidth = handler.width
                val minimumWidth = handler.minWidth
                if (handledWidth < minimumWidth) {
                    handler.width = minimumWidth
                }
            }

            if (resultView.dimensionBehaviors[1] != 2 && handler.dimensionBehaviors[1] == 4) {
                val handledView = handler.top.margin
                val paddingBottom = resultView.getHeight() - handler.bottom.margin
                handler.top.solverVariable = solvedObject.createObjectVariable(handler.top)
                handler.bottom.solverVariable = solvedObject.createObjectVariable(handler.bottom)
                solvedObject.addEquality(handler.top.solverVariable, handledView)
                solvedObject.addEquality(handler.bottom.solverVariable, paddingBottom)
                // The baseline is pinned at top plus baselineDistance when that distance is
                // positive or visibility equals 8.
                if (handler.baselineDistance > 0 || handler.visibility == 8) {
                    handler.baseline.solverVariable = solvedObject.createObjectVariable(handler.baseline)
                    solvedObject.addEquality(handler.baseline.solverVariable, handler.baselineDistance + handledView)
                }

                handler.verticalResolution = 2
                handler.y = handledView
                handler.height = paddingBottom - handledView
                val handledHeight = handler.height
                val minimumHeight = handler.minHeight
                if (handledHeight < minimumHeight) {
                    handler.height = minimumHeight
                }
            }
        }

        @JvmStatic
        fun checkComponentReturn(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable component method")
            }
        }

        @JvmStatic
        fun checkProvidesReturn(value: Any?) {
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmStatic
        fun hasFlag(flags: Int, mask: Int): Boolean {
            return (flags and mask) == mask
        }

        /**
         * Identity is tested first, so two nulls are equal; otherwise equals is called only on a
         * non-null a.
         */
        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            return a === b || (a != null && a == b)
        }

        @JvmStatic
        fun areIntsEqual(a: Int, b: Int): Boolean {
            return a == b
        }

        @JvmStatic
        fun throwStub() {
            throw RuntimeException("Stub!")
        }

        /**
         * Returns the first element the iterator yields, or the default when the collection is
         * empty.
         */
        @JvmStatic
        fun firstOrDefault(collection: AbstractCollection<*>, defaultValue: String?): Any? {
            val iterator = collection.iterator()
            return if (iterator.hasNext()) iterator.next() else defaultValue
        }

        /**
         * Lists are indexed directly and throw NoSuchElementException when empty; any other empty
         * iterable throws from iterator.next() on the first pass of the loop.
         */
        @JvmStatic
        fun lastElement(iterable: Iterable<*>): Any? {
            if (iterable is List<*>) {
                if (iterable.isEmpty()) {
                    throw NoSuchElementException()
                }
                return iterable[iterable.size - 1]
            }
            val iterator = iterable.iterator()
            var lastElement: Any?
            do {
                lastElement = iterator.next()
            } while (iterator.hasNext())
            return lastElement
        }

        /**
         * Returns false both when Chrome is not installed and when it is installed but disabled.
         */
        @JvmStatic
        fun isChromeInstalled(): Boolean {
            var enabled = false
            try {
                enabled = AppContextProvider.getContext().packageManager
                    .getApplicationInfo("com.android.chrome", 0).enabled
            } catch (ex: PackageManager.NameNotFoundException) {
            }
            return enabled
        }

        @JvmStatic
        fun isNotTrailingByte(b: Byte): Boolean {
            return b > -65
        }

        /**
         * The coroutine is created but not started; result serves as both receiver and completion,
         * and the unstarted continuation is stored in nextStep.
         */
        @JvmStatic
        fun createCoroutine(function2: suspend CoroutineImpl.() -> Unit): CoroutineImpl {
            val result = CoroutineImpl()
            result.nextStep = function2.createCoroutineUnintercepted(result, result)
            return result
        }

        /**
         * Reads id, seq, from and to on every remaining cursor row, then sorts by
         * ForeignKeyColumn's own ordering; the cursor is not closed here.
         */
        @JvmStatic
        fun readForeignKeys(cursor: Cursor): List<ForeignKeyColumn> {
            val idColumnIndex = cursor.getColumnIndex("id")
            val seqColumnIndex = cursor.getColumnIndex("seq")
            val fromColumnIndex = cursor.getColumnIndex("from")
            val toColumnIndex = cursor.getColumnIndex("to")
            return buildList {
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(idColumnIndex)
                    val seq = cursor.getInt(seqColumnIndex)
                    add(ForeignKeyColumn(cursor.getString(fromColumnIndex), id, seq, cursor.getString(toColumnIndex)))
                }
            }.sorted()
        }

        /**
         * Returns null when any of the four needed columns is missing; the cursor is closed by use
         * on every path.
         */
        @JvmStatic
        fun readIndexInfo(db: SqlDatabase, selector: String, trimmed: Boolean): TableIndex? {
            db.query("PRAGMA index_xinfo(`$selector`)").use { cursor ->
                val seqnoColumnIndex = cursor.getColumnIndex("seqno")
                val cidColumnIndex = cursor.getColumnIndex("cid")
                val nameColumnIndex = cursor.getColumnIndex("name")
                val descColumnIndex = cursor.getColumnIndex("desc")
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return null
                }

                // Keying both TreeMaps by seqno puts names and orders in index position order
                // whatever the row order, so the two lists stay aligned.
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    // In index_xinfo a negative cid marks the rowid or an expression, so only real
                    // table columns are kept.
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue
                    }

                    val col = cursor.getInt(seqnoColumnIndex)
                    val columnName = cursor.getString(nameColumnIndex)
                    val order = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                    columnsMap[col] = columnName
                    ordersMap[col] = order
                }

                val keys = columnsMap.values.toList()
                val orderList = ordersMap.values.toList()
                return TableIndex(selector, trimmed, keys, orderList)
            }
        }

        // Finds the segment that holds the given byte position.
        @JvmStatic
        fun SegmentedBytes.binarySearchIndex(index: Int): Int {
            // Searches the first segments.size directory entries for index + 1 and returns the
            // exact match or else the insertion point. With entries 3 and 7, byte 2 finds 3 at
            // slot 0; byte 3 looks for 4, ends with low 1, and returns 1.
            val key = index + 1
            val segmentCount = segments.size
            var low = 0
            var high = segmentCount - 1
            while (true) {
                val found: Int
                if (low <= high) {
                    val mid = (low + high) ushr 1
                    val value = directory[mid]
                    if (value < key) {
                        low = mid + 1
                        continue
                    }
                    if (value > key) {
                        high = mid - 1
                        continue
                    }
                    found = mid
                } else {
                    found = -low - 1
                }
                // inv() equals -found - 1, turning the encoded insertion point back into low.
                return if (found < 0) found.inv() else found
            }
        }

        /**
         * Launches the URL with a white toolbar color and a close icon; if no activity handles the
         * intent, nothing happens.
         */
        @JvmStatic
        fun openCustomTab(activity: FragmentActivity, url: String?) {
            val tab = MultiTypeHolder(4)
            // OR-ing 0xFF000000 forces the color to full opacity whatever alpha the resource
            // holds.
            val color = ContextColors.getColor(AppContextProvider.getContext(), R.color.pure_white) or 0xFF000000.toInt()
            (tab.first as TaggedWrapper).payload = color
            val close = BitmapFactory.decodeResource(AppContextProvider.getContext().resources, R.drawable.icn_close)
            (tab.second as Intent).putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON", close)
            val session = tab.getSession()
            try {
                val uri = Uri.parse(url)
                val intent = session.intent as Intent
                intent.data = uri
                activity.startActivity(intent, null)
            } catch (ex: ActivityNotFoundException) {
            }
        }

        /**
         * Tests elements from the end down to index count + 1 and removes those the predicate
         * matches, then removes every index from count - 1 down to from. Going backwards keeps the
         * indices still to visit valid after each removal. Size 8, from 2, count 5: indices 7 and
         * 6 are tested, then 4, 3 and 2 are removed, while index 5 is always kept.
         */
        @JvmStatic
        fun removeIfInRange(list: MutableList<Any?>, predicate: ElementPredicate, from: Int, count: Int) {
            var index = list.size - 1
            while (index > count) {
                if (predicate.apply(list[index])) {
                    list.removeAt(index)
                }
                index--
            }

            index = count - 1
            while (index >= from) {
                list.removeAt(index)
                index--
            }
        }
    }
}
