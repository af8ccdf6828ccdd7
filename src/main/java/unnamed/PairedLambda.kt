package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Kind 1 and every other non-zero kind behave the same.
 */
class PairedLambda(val first: Function1<Any?, Unit>, val second: Function1<Any?, Unit>, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    // Kind 0 creates a snapshot with the next id; other kinds call both functions in turn.
    override fun invoke(x: Any?): Any? {
        when (kind) {
            0 -> {
                // For kind 0 the argument must be a BitSet, or this throws ClassCastException.
                val n = x as BitSet
                // Reading and bumping the id under the shared lock gives each snapshot a distinct
                // id across threads.
                val i = synchronized(SnapshotController.lock) {
                    val i = SnapshotController.nextSnapshotId
                    SnapshotController.nextSnapshotId = i + 1
                    i // save inner expression result into extra local, and return it.
                }
                val t = this.first
                val u = this.second
                return SnapshotState(i, n, t, u)
            }
            1 -> {
                this.first(x)
                this.second(x)
                return Unit
            }
            else -> {
                this.first(x)
                this.second(x)
                return Unit
            }
        }
    }

}
