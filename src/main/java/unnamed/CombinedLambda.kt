/*
 * A two-argument function object that runs one of five branches picked by caseIndex, casting
 * captured and both arguments to whatever that branch needs. Branch 0 either calls composer.F() or
 * passes the composer to captured. Branch 1 returns a call on its first argument. Branch 2 sets a
 * flag on captured. Branch 3 records changed objects under a lock and may resume a continuation.
 * Any other index merges the incoming set into a pending value with a compare-and-set loop.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2

class CombinedLambda(val captured: Any?, val caseIndex: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val composer = p1 as bq
                // Only the two low bits of p2 matter here. For p2 = 6, 6 and 3 is 2, so F() runs
                // when s() is true. For p2 = 3 the call on captured always runs.
                if ((3 and (p2 as Number).toInt()) == 2 && composer.s()) {
                    composer.F()
                } else {
                    (captured as u).a(composer, 0)
                }
                return Unit
            }
            1 -> {
                val context = p1 as Qg0
                val element = p2 as Og0
                if (element is Wp) {
                    throw NullPointerException()
                }
                return context.c(element)
            }
            2 -> {
                val measurable = p1 as bk
                val tu = p2 as TU
                val node = captured as fk0
                // node.C ends up true exactly when node.l.z() returned false, which is also the
                // only case where the snapshot observer is not called.
                if (node.l.z()) {
                    val snapshotObserver = (M7.y(node.l) as v4).snapshotObserver
                    snapshotObserver.a(node, m4.M, U40(node, measurable, tu, 1))
                    node.C = false
                } else {
                    node.C = true
                }
                return Unit
            }
            3 -> {
                val set = p1 as Set<*>
                p2 as XM0
                val recomposer = captured as cz0
                var continuation: Sj? = null
                // The state check, the recording into recomposer.g and recomposer.s() all run
                // while recomposer.b is held. The continuation obtained there is resumed only
                // after this block ends. A state below Idle drops the set and resumes nothing.
                synchronized(recomposer.b) {
                    if ((recomposer.r.value as Uy0) >= Uy0.Idle) {
                        val invalidations = recomposer.g
                        if (set is pG0) {
                            val scatter = set.r
                            val elements = scatter.b
                            val metadata = scatter.a
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var index = 0
                                while (true) {
                                    var word = metadata[index]
                                    // Skips groups whose slots are all empty or deleted
                                    if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        // count is 8 for every group before lastIndex and 7 at
                                        // lastIndex. There, index - lastIndex is 0, its inverse is
                                        // -1, and -1 ushr 31 is 1, so 8 - 1 = 7. That shorter
                                        // count also ends the walk.
                                        val count = 8 - ((index - lastIndex).inv() ushr 31)
                                        for (slot in 0 until count) {
                                            // The low byte of word describes the current slot: a
                                            // value below 128 means an element sits at group * 8 +
                                            // slot. The shift by 8 below brings the next slot's
                                            // byte into place.
                                            if ((word and 0xffL) < 128L) {
                                                val element = elements[(index shl 3) + slot]
                                                if (element !is ZQ0 || element.d(1)) {
                                                    invalidations.d(element)
                                                }
                                            }
                                            word = word shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (index == lastIndex) {
                                        break
                                    }
                                    index++
                                }
                            }
                        } else {
                            for (element in set) {
                                if (element is ZQ0 && !element.d(1)) {
                                    continue
                                }
                                invalidations.d(element)
                            }
                        }
                        continuation = recomposer.s()
                    }
                }
                if (continuation != null) {
                    (continuation as Tj).j(Unit)
                }
                return Unit
            }
            else -> {
                val set = p1 as Set<*>
                p2 as XM0
                while (true) {
                    val observer = captured as kN0
                    val pending = observer.b
                    val old = pending.get()
                    val collection: Collection<*>
                    // A null pending value becomes the set itself, a single earlier set is
                    // combined with it through Wn.T, and a list through ao.n0. Any other pending
                    // value is reported through cq.c and ends in a NullPointerException.
                    if (old == null) {
                        collection = set
                    } else if (old is Set<*>) {
                        collection = Wn.T(arrayOf<Set<*>>(old, set)) as Collection<*>
                    } else {
                        if (old !is List<*>) {
                            cq.c("Unexpected notification")
                            throw NullPointerException()
                        }
                        collection = ao.n0(old, ml.p(set) as Iterable<*>) as Collection<*>
                    }
                    do {
                        // A failed swap rebuilds the merge from the new pending value. Only the
                        // winning call checks kN0.a and may hand a jN0 task to observer.a.b.
                        if (pending.compareAndSet(old, collection)) {
                            if (kN0.a(observer)) {
                                val task = jN0(observer, 0)
                                observer.a.b(task)
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
        }
    }
}
