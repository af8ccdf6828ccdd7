package unnamed

import androidx.work.Logger
import androidx.work.WorkContinuation
import androidx.work.WorkRequest
import androidx.work.impl.WorkManagerImpl
import java.util.ArrayList
import java.util.HashSet

/**
 * A chain of work requests, keeping the id of each request.
 */
internal abstract class WorkContinuationChain (
    private val workManagerImpl: WorkManagerImpl,
    /**
     * The work requests of this chain.
     */
    val parents: List<Any?>?
) : WorkContinuation(){
    /**
     * The ids of the work requests, as strings.
     */
    private val idStrings: ArrayList<String> = ArrayList(parents!!.size)
    /**
     * Filled with the same ids as idStrings.
     */
    private val allIds: ArrayList<String>
    private var enqueued = false

    init {
        allIds = ArrayList<String>()
        // Every parent must be a WorkRequest; a null list fails at idStrings above, before this loop
        // runs.
        for (i in (parents)!!.indices) {
            val id: String = ((parents)!![i] as WorkRequest).id.toString()
            idStrings.add(id)
            allIds.add(id)
        }
    }

    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("WorkContinuationImpl")

        /**
         * Creates a new, empty `HashSet` of ids.
         */
        @JvmStatic
        fun newIdSet(c: WorkContinuationChain): HashSet<String> {
            val newIds = HashSet<String>()
            return newIds
        }
    }
}
