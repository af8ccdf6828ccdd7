/*
 * Runs a stored block as either a two-argument or a three-argument function, each call wrapped in
 * a group keyed by key. A call first records the composer's current scope when tracked is set. It
 * then merges the caller's changed bits with slot bits, picked by whether c.changed(this) reports
 * a change, and invokes the block cast to the matching arity. Any scope returned by endGroup is
 * given a calculation that leads back to this wrapper.
 */
package unnamed

class ComposeContent(
    val key: Int,
    var block: Any?,
    val tracked: Boolean
) : Function2<Composer, Int, Any?>, Function3<Any?, Composer, Int, Any?> {
    var lastScope: RecomposeScopeImpl? = null

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Composer, changed: Int): Any? {
        c.startGroup(key)
        recordScope(c)
        // Slot 0 takes value 2 when the composer reports this instance changed and value 1
        // otherwise, ORed into the caller's bits.
        val dirty = changed or if (c.changed(this)) bitsForSlot(2, 0) else bitsForSlot(1, 0)
        val result = (block as Function2<Composer, Int, Any?>).invoke(c, dirty)
        c.endGroup()?.let { it.calculation = this as Function2<Composer, Int, Unit> }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, c: Composer, changed: Int): Any? {
        c.startGroup(key)
        recordScope(c)
        val dirty = (if (c.changed(this)) bitsForSlot(2, 1) else bitsForSlot(1, 1)) or changed
        val result = (block as Function3<Any?, Composer, Int, Any?>).invoke(value, c, dirty)
        // The stored RestartBlock keeps value and the caller's original changed bits, not dirty.
        c.endGroup()?.let { it.calculation = RestartBlock(this, value, changed) }
        return result
    }

    var scopes: ArrayList<RecomposeScopeImpl>? = null

    fun recordScope(c: Composer) {
        if (tracked) {
            val scope = c.currentScope()
            if (scope != null) {
                scope.flags = scope.flags or 1
                // A scope that canBeReplacedBy accepts over lastScope takes its place; otherwise
                // it goes into scopes, which is created on first need.
                if (canBeReplacedBy(lastScope, scope)) {
                    lastScope = scope
                } else {
                    val list = scopes
                    if (list == null) {
                        scopes = ArrayList<RecomposeScopeImpl>().also { it.add(scope) }
                    } else {
                        // Reuse the slot of a scope the new one replaces, else append it.
                        for (i in 0 until list.size) {
                            if (canBeReplacedBy(list[i], scope)) {
                                list[i] = scope
                                return
                            }
                        }
                        list.add(scope)
                    }
                }
            }
        }
    }
}
