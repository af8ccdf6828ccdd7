/*
 * Record with an owner, flags and optional validator, scope and policy. isValid needs both an
 * owner and a validator. release detaches the owner and clears owner, scope and policy, so
 * afterwards isValid is false and computeIndex returns 1. setDirtyFlag changes only bit 0x20.
 * isStale compares the record's f against the policy's version.
 */
package unnamed

import kotlin.jvm.functions.Function2

class SnapshotRecord (

    owner: ComposeNodeWithLifecycle) {

    internal var flags: Int = 0

    internal var validator: ValidityCheck? = null

    internal var calculation: Function2<Any?, Any?, Any?>? = null

    internal var currentIndex: Int = 0

    internal var scope: SnapshotScope? = null

    internal var policy: StalenessPolicy? = null

    internal var owner: RecordOwner? = owner

    val isValid: Boolean
        get() {
            if (owner != null && validator != null) {
                val validatorFunction = validator!!
                return validatorFunction.check()
            }
            return false
        }

    fun computeIndex(block: Any?): Int {
        // A result of 0 from the owner falls back to 1
        return owner?.indexFor(this, block)?.takeIf { it != 0 } ?: 1
    }

    fun release() {
        if (owner != null) {
            val ownerProvider = owner!!
            ownerProvider.detach()
        }
        owner = null
        scope = null
        policy = null
    }

    fun setDirtyFlag(bottom: Boolean) {
        flags = if (bottom) {
            flags or 0x20
        } else {
            flags and 0x20.inv()
        }
    }

    companion object {

        fun isStale(derivedState: DerivedState, policy: StalenessPolicy): Boolean {
            val record = derivedState.i()
            val version = policy.get(derivedState)
            return record.f != version
        }
    }
}
