/*
 * Nested snapshot whose apply merges its changes into its parent snapshot. It retains the parent
 * when created and releases it once, after a successful apply or on dispose, with parentReleased
 * guarding the release. apply returns a conflict when the parent is already applied or disposed.
 * Otherwise, under SnapshotController.lock, it applies its modified records, hands its modified
 * set to the parent, and folds its own id, previous ids and pending ids into the parent's.
 */
package unnamed

class SnapshotApplyState(
    id: Int,
    invalid: BitSet,
    readObserver: Function1<Any?, Unit>?,
    writeObserver: Function1<Any?, Unit>?,
    val parent: SnapshotState,
) :
    SnapshotState(id, invalid, readObserver, writeObserver) {

    init {
        parent.retain()
    }

    var parentReleased = false

    override fun apply(): ApplyResult {

        val parent = this.parent

        if (!parent.applied && !parent.disposed) {

            val modified = this.modified

            val id = this.id

            val map = if (modified != null) {
                // Merges are computed before the lock is taken, and only when this snapshot has
                // modified something.
                SnapshotController.computeMerges(parent, this, parent.invalid)
            } else null

            val lock = SnapshotController.lock

            val result = synchronized(lock) {

                SnapshotController.checkOpen(this)

                if (modified != null && modified.size != 0) {

                    val applyResult = applyModified(this.parent.id, map, this.parent.invalid)

                    // A failed apply returns at once, before any of the parent's state below is
                    // touched.
                    if (applyResult != ApplySuccess) {
                        return@synchronized applyResult
                    }

                    val parentModified = this.parent.modified
                    if (parentModified != null) {
                        parentModified.addAll(modified)
                    } else {
                        // The parent takes over this set, so this snapshot drops its reference and
                        // the set has a single owner.
                        this.parent.modified = modified
                        this.modified = null
                    }

                } else {
                    markDirty()
                }

                if (this.parent.id < id) {
                    this.parent.advance()
                }

                val target = this.parent

                // This id and every id this snapshot replaced stop being invalid for the parent,
                // so its changes become visible there.
                target.invalid = target.invalid.clear(id).andNot(this.previousIds)

                this.parent.recordPreviousId(id)

                val pinnedTarget = this.parent

                val pending = this.pendingIdx
                // Reset to -1 before it is passed on, so the pending id is handed to the parent
                // only once.
                this.pendingIdx = -1

                if (pending >= 0) {
                    pinnedTarget.pendingIds += pending
                }

                val mergeTarget = this.parent

                val previousIds = this.previousIds

                synchronized(lock) {
                    mergeTarget.previousIds = mergeTarget.previousIds.or(previousIds)
                }

                val idsTarget = this.parent

                var ids = this.pendingIds

                if (ids.isNotEmpty()) {
                    val parentIds = idsTarget.pendingIds
                    if (parentIds.isNotEmpty()) {
                        // The parent's pending ids come first, followed by this snapshot's.
                        ids = parentIds + ids
                    }
                    idsTarget.pendingIds = ids
                }

                return@synchronized ApplySuccess
            }

            if (result == ApplySuccess) {
                applied = true
                // The retain taken at construction is released once, whether apply or dispose
                // reaches this point first.
                if (!parentReleased) {
                    parentReleased = true
                    this.parent.release()
                }
            }

            return result
        }

        return ApplyConflict()
    }

    override fun dispose() {
        if (!disposed) {
            super.dispose()
            if (!parentReleased) {
                parentReleased = true
                parent.release()
            }
        }
    }
}
