/*
 * Gives value identity to a work spec id plus a generation. equals compares both fields, and
 * hashCode computes 31 * workSpecId.hashCode() + generation, so equal ids always hash alike.
 */
package unnamed

class WorkGenerationalId(
    @JvmField val workSpecId: String,
    @JvmField val generation: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkGenerationalId) return false

        if (workSpecId != other.workSpecId) return false
        if (generation != other.generation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = workSpecId.hashCode()
        result = 31 * result + generation
        return result
    }

    override fun toString(): String = "WorkGenerationalId(workSpecId=$workSpecId, generation=$generation)"
}
