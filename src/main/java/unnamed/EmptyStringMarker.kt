/*
 * Packs thirty two-argument functions into one Lambda subclass, so that each is a shared instance
 * that differs only in its id. invoke switches on id, casts both arguments to the types that
 * branch expects, and returns a value or Unit. The branches include a float comparator, a
 * start-offset calculation and a string-joining fold. Others update node fields and walk the node
 * chain when layout direction or configuration changes. The rest turn annotated-text pieces into
 * saved forms through NF0.a, using a saver and a scope. The companion constants are the instances
 * callers use.
 */
package unnamed

import android.graphics.Matrix
import kotlin.jvm.internal.Lambda

/**
 * Two-argument lambdas; [id] selects which one [invoke] runs.
 */
class EmptyStringMarker(arity: Int, @JvmField val id: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    /**
     * Each branch casts p1 and p2 to its own types, so arguments of the wrong type throw
     * ClassCastException. Ids 0 to 28 have their own branches, and every other id, including 29,
     * falls into the else branch.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (id) {
            0 -> {
                val first = p1 as XH0
                val second = p2 as XH0
                // Both floats are read from the map r of field d under key bI0.n, with 0.0f used
                // when the key is absent. For example, 2.5 against a missing entry compares 2.5
                // with 0.0 and gives 1, and equal values give 0.
                val key = bI0.n
                val firstValue = ((first.d.r[key] ?: 0.0f) as Number).toFloat()
                val secondValue = ((second.d.r[key] ?: 0.0f) as Number).toFloat()
                firstValue.compareTo(secondValue)
            }
            1 -> {
                val size = (p1 as Number).toInt()
                val bias = -1.0f
                // With a bias of -1, Ltr keeps -1 and any other direction flips it to 1. The
                // result is therefore 0 for Ltr and the full size otherwise. For example, size 101
                // gives round(0 * 50.5) = 0 or round(2 * 50.5) = 101.
                val resolvedBias = if (p2 as LayoutDirection == LayoutDirection.Ltr) bias else -1 * bias
                Math.round((1 + resolvedBias) * (size / 2.0f))
            }
            2 -> {
                val text = p1 as String
                val element = p2 as Og0
                // Works as a fold step. The first element is taken alone and later ones follow a
                // comma, so "" then A then B gives "A" and then "A, B".
                if (text.length == 0) element.toString() else "$text, $element"
            }
            3, 4, 5 -> {
                val composer = p1 as bq
                // composer.F() is called only when the low two bits of p2 equal 2 and composer.s()
                // is true. For example, 6 gives 6 and 3 = 2, but 7 gives 3. Ids 3, 4 and 5 share
                // this body.
                if (((p2 as Number).toInt() and 3) == 2 && composer.s()) {
                    composer.F()
                }
                Unit
            }
            // Ignores both arguments.
            6 -> Unit
            7 -> {
                val node = p1 as R40
                val policy = p2 as bd0
                // Setting the same policy again skips both the assignment and the v() call.
                if (node.p != policy) {
                    node.p = policy
                    node.v()
                }
                Unit
            }
            8 -> {
                (p1 as R40).N(p2 as Qg0)
                Unit
            }
            9 -> {
                val node = p1 as R40
                val locals = p2 as vr0
                // Three values are read from locals through Do0.s, with keys xq.f, xq.l and xq.q.
                // The first is always passed to L. The direction and the configuration only cause
                // work when they differ from node.r and node.s.
                node.L(Do0.s(locals, xq.f) as oB)
                val direction = Do0.s(locals, xq.l) as LayoutDirection
                if (node.r != direction) {
                    node.r = direction
                    node.v()
                    // If o() returns null, t() is skipped.
                    node.o()?.t()
                    node.u()
                    // Visits the nodes of the chain whose kind set has bit 4.
                    val head = node.u.e
                    // The walk runs only if head.e has the bit. It follows g from node to node and
                    // visits each node whose own set d has the bit.
                    if ((head.e and 4) != 0) {
                        var current: Pg0? = head
                        while (current != null) {
                            if ((current.d and 4) != 0) {
                                var pending: Pg0? = current
                                var stack: xi0? = null
                                while (pending != null) {
                                    // An XD node is handled only when it is also Ti. Any other XD
                                    // node is passed over, and its delegates are not examined.
                                    if (pending is XD) {
                                        if (pending is Ti) {
                                            pending.L()
                                        }
                                    } else if ((pending.d and 4) != 0 && pending is aB) {
                                        var matches = 0
                                        var delegate: Pg0? = pending.delegate
                                        while (delegate != null) {
                                            if ((delegate.d and 4) != 0) {
                                                // For an aB node, its delegate chain, linked by g,
                                                // is scanned for the bit. A single match becomes
                                                // pending directly. With delegates A (bit), B (no
                                                // bit) and C (bit), A becomes pending first; C then
                                                // makes matches 2, so A and C are both pushed onto
                                                // an xi0 created with room for 16.
                                                if (++matches == 1) {
                                                    pending = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = xi0(arrayOfNulls<Pg0>(16))
                                                    }
                                                    if (pending != null) {
                                                        stack.c(pending)
                                                        pending = null
                                                    }
                                                    stack.c(delegate)
                                                }
                                            }
                                            delegate = delegate.g
                                        }
                                        // With exactly one match, the loop continues on that
                                        // delegate without using the stack.
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    // After no match or several matches, the next node comes from
                                    // YA.b(stack), which is also called when no stack was created.
                                    // The inner loop ends when it returns null.
                                    pending = YA.b(stack)
                                }
                            }
                            // Once current.e lacks the bit, no later node is visited, even one
                            // whose d has the bit.
                            if ((current.e and 4) == 0) {
                                break
                            }
                            current = current.g
                        }
                    }
                }
                // A configuration change runs the same walk with bit 0x10 and calls t() on each
                // tt0 node it finds.
                val configuration = Do0.s(locals, xq.q) as I11
                if (node.s != configuration) {
                    node.s = configuration
                    // Visits the nodes of the chain whose kind set has bit 0x10.
                    val head = node.u.e
                    if ((head.e and 0x10) != 0) {
                        var current: Pg0? = head
                        while (current != null) {
                            if ((current.d and 0x10) != 0) {
                                var pending: Pg0? = current
                                var stack: xi0? = null
                                while (pending != null) {
                                    if (pending is tt0) {
                                        pending.t()
                                    } else if ((pending.d and 0x10) != 0 && pending is aB) {
                                        var matches = 0
                                        var delegate: Pg0? = pending.delegate
                                        while (delegate != null) {
                                            if ((delegate.d and 0x10) != 0) {
                                                if (++matches == 1) {
                                                    pending = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = xi0(arrayOfNulls<Pg0>(16))
                                                    }
                                                    if (pending != null) {
                                                        stack.c(pending)
                                                        pending = null
                                                    }
                                                    stack.c(delegate)
                                                }
                                            }
                                            delegate = delegate.g
                                        }
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    pending = YA.b(stack)
                                }
                            }
                            if ((current.e and 0x10) == 0) {
                                break
                            }
                            current = current.g
                        }
                    }
                }
                // Visits the nodes of the chain whose kind set has bit 0x8000.
                val head = node.u.e
                // This walk, with bit 0x8000, runs on every call, whether or not the direction or
                // the configuration changed.
                if ((head.e and 0x8000) != 0) {
                    var current: Pg0? = head
                    while (current != null) {
                        if ((current.d and 0x8000) != 0) {
                            var pending: Pg0? = current
                            var stack: xi0? = null
                            while (pending != null) {
                                if (pending is sq) {
                                    val target = pending.b
                                    // For each sq node, its target b goes to gk0.d when target.n
                                    // is true. Otherwise only target.k is set to true.
                                    if (target.n) {
                                        gk0.d(target)
                                    } else {
                                        target.k = true
                                    }
                                } else if ((pending.d and 0x8000) != 0 && pending is aB) {
                                    var matches = 0
                                    var delegate: Pg0? = pending.delegate
                                    while (delegate != null) {
                                        if ((delegate.d and 0x8000) != 0) {
                                            if (++matches == 1) {
                                                pending = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = xi0(arrayOfNulls<Pg0>(16))
                                                }
                                                if (pending != null) {
                                                    stack.c(pending)
                                                    pending = null
                                                }
                                                stack.c(delegate)
                                            }
                                        }
                                        delegate = delegate.g
                                    }
                                    if (matches == 1) {
                                        continue
                                    }
                                }
                                pending = YA.b(stack)
                            }
                        }
                        if ((current.e and 0x8000) == 0) {
                            break
                        }
                        current = current.g
                    }
                }
                Unit
            }
            // Uses equals, so structurally equal values match and two nulls also compare equal.
            10, 11, 12, 13, 14 -> p1 == p2
            // Ignore both arguments and always return true.
            15, 16, 17, 18 -> true
            19 -> {
                (p1 as UB).L(p2 as Matrix)
                Unit
            }
            // Returns p2 unchanged and ignores p1.
            20 -> p2
            21 -> {
                val scope = p1 as uF0
                val text = p2 as V5
                // A null s or t is saved as an empty list, while u is passed to NF0.a as it is.
                // All three use the saver held in NF0.a, and text.r goes into Wn.R unchanged.
                val spans = text.s ?: emptyList()
                val saver = NF0.a
                Wn.R(
                    text.r,
                    NF0.a(spans, saver, scope),
                    NF0.a(text.t ?: emptyList(), saver, scope),
                    NF0.a(text.u, saver, scope)
                )
            }
            22 -> {
                val scope = p1 as uF0
                val ranges = p2 as List<*>
                // Saves each U5 in order with NF0.b into a list presized to the input. Any element
                // that is not a U5 throws ClassCastException.
                val result = ArrayList<Any?>(ranges.size)
                val size = ranges.size
                for (index in 0 until size) {
                    result.add(NF0.a(ranges[index] as U5, NF0.b, scope))
                }
                result
            }
            23 -> {
                val scope = p1 as uF0
                val range = p2 as U5
                val item = range.a
                // The first matching check wins, so the order of the checks decides the tag.
                // UrlAnnotation and LinkAnnotation.Url get different tags, and any other item
                // falls to AnnotationType.String.
                val type = when (item) {
                    is ParagraphStyle -> AnnotationType.Paragraph
                    is SpanStyle -> AnnotationType.Span
                    is VerbatimTtsAnnotation -> AnnotationType.VerbatimTts
                    is UrlAnnotation -> AnnotationType.Url
                    is LinkAnnotation.Url -> AnnotationType.Link
                    is LinkAnnotation.Clickable -> AnnotationType.Clickable
                    else -> AnnotationType.String
                }
                val value = when (type) {
                    AnnotationType.Paragraph -> NF0.a(range.a as ParagraphStyle, NF0.g, scope)
                    AnnotationType.Span -> NF0.a(range.a as SpanStyle, NF0.h, scope)
                    AnnotationType.VerbatimTts -> NF0.a(range.a as VerbatimTtsAnnotation, NF0.c, scope)
                    AnnotationType.Url -> NF0.a(range.a as UrlAnnotation, NF0.d, scope)
                    AnnotationType.Link -> NF0.a(range.a as LinkAnnotation.Url, NF0.e, scope)
                    AnnotationType.Clickable -> NF0.a(range.a as LinkAnnotation.Clickable, NF0.f, scope)
                    // Items tagged String are stored as they are, without a saver.
                    AnnotationType.String -> range.a
                }
                // Packs the tag, the saved value and the range fields b, c and d into a single
                // Wn.R call.
                Wn.R(type, value, range.b, range.c, range.d)
            }
            // Returns field a of p2 and ignores p1. Branch 27 does the same with field r.
            24 -> (p2 as Xe).a
            25 -> {
                val scope = p1 as uF0
                val clickable = p2 as LinkAnnotation.Clickable
                // Pairs clickable.a with clickable.b saved through NF0.i. Branch 28 does the same
                // for LinkAnnotation.Url.
                Wn.R(clickable.a, NF0.a(clickable.b, NF0.i, scope))
            }
            26 -> {
                val value = (p2 as bo).a
                // The value 16L returns false without calling xx.I. Any other value is passed to
                // xx.I.
                if (value == 16L) false else xx.I(value)
            }
            27 -> (p2 as EP).r
            28 -> {
                val scope = p1 as uF0
                val link = p2 as LinkAnnotation.Url
                Wn.R(link.a, NF0.a(link.b, NF0.i, scope))
            }
            else -> {
                val scope = p1 as uF0
                // Every id not matched above, including 29, lands here. It saves each item of
                // X70.r with NF0.t into a new list of the same size.
                val items = (p2 as X70).r
                val result = ArrayList<Any?>(items.size)
                val size = items.size
                for (index in 0 until size) {
                    result.add(NF0.a(items[index] as W70, NF0.t, scope))
                }
                result
            }
        }
    }

    companion object {
        /**
         * Each shared instance fixes arity 2 and one id from 0 to 29, matching the branches of
         * invoke in order.
         */
        @JvmField val ORDER_BY_FLOAT_KEY = EmptyStringMarker(2, 0)
        @JvmField val START_OFFSET = EmptyStringMarker(2, 1)
        @JvmField val JOIN_WITH_COMMA = EmptyStringMarker(2, 2)
        @JvmField val EMPTY_CONTENT_1 = EmptyStringMarker(2, 3)
        @JvmField val EMPTY_CONTENT_2 = EmptyStringMarker(2, 4)
        @JvmField val EMPTY_CONTENT_3 = EmptyStringMarker(2, 5)
        @JvmField val IGNORE_INT = EmptyStringMarker(2, 6)
        @JvmField val UPDATE_POLICY = EmptyStringMarker(2, 7)
        @JvmField val APPLY_TO_NODE = EmptyStringMarker(2, 8)
        @JvmField val APPLY_LOCALS = EmptyStringMarker(2, 9)
        @JvmField val EQUALS_1 = EmptyStringMarker(2, 10)
        @JvmField val EQUALS_2 = EmptyStringMarker(2, 11)
        @JvmField val EQUALS_3 = EmptyStringMarker(2, 12)
        @JvmField val EQUALS_4 = EmptyStringMarker(2, 13)
        @JvmField val EQUALS_5 = EmptyStringMarker(2, 14)
        @JvmField val ALWAYS_TRUE_1 = EmptyStringMarker(2, 15)
        @JvmField val ALWAYS_TRUE_2 = EmptyStringMarker(2, 16)
        @JvmField val ALWAYS_TRUE_3 = EmptyStringMarker(2, 17)
        @JvmField val ALWAYS_TRUE_4 = EmptyStringMarker(2, 18)
        @JvmField val APPLY_MATRIX = EmptyStringMarker(2, 19)
        @JvmField val SAVE_AS_IS = EmptyStringMarker(2, 20)
        @JvmField val SAVE_TEXT = EmptyStringMarker(2, 21)
        @JvmField val SAVE_RANGES = EmptyStringMarker(2, 22)
        @JvmField val SAVE_RANGE = EmptyStringMarker(2, 23)
        @JvmField val SAVE_INNER_VALUE = EmptyStringMarker(2, 24)
        @JvmField val SAVE_CLICKABLE = EmptyStringMarker(2, 25)
        @JvmField val SAVE_LONG_VALUE = EmptyStringMarker(2, 26)
        @JvmField val SAVE_FIELD_VALUE = EmptyStringMarker(2, 27)
        @JvmField val SAVE_URL_LINK = EmptyStringMarker(2, 28)
        @JvmField val SAVE_ITEMS = EmptyStringMarker(2, 29)
    }
}
