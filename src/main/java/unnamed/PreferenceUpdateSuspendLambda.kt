/*
 * Sets or removes one preference key on a FlagHolder, then commits the holder to a
 * PreferencesStore, as a two-argument suspend lambda. invoke calls create, which copies value, key
 * and store into a new instance bound to the holder. It then runs that instance's body at once,
 * and the body never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class PreferenceUpdateSuspendLambda(
        private val value: Any?, private val key: StringKey,
        private val dataStore: PreferencesStore, completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<FlagHolder, Continuation<Unit>, Any?> {

    private var preferences: FlagHolder? = null

    override fun invoke(p1: FlagHolder, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as PreferenceUpdateSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val pj = PreferenceUpdateSuspendLambda(this.value, key, dataStore, completion as Continuation<Any?>?)
        pj.preferences = value as FlagHolder
        return pj as Continuation<Unit>
    }


    override fun invokeSuspend(result: Result<Any?>): Any {
        result.getOrThrow()

        // A null value removes the key, and only this branch checks the frozen flag, throwing if
        // it is set.
        if (!(value != null)) {
            if (preferences!!.frozen.get()) {
                throw IllegalStateException("Do mutate preferences once returned to DataStore.")
            }
            preferences!!.values.remove(key)
        } else {
            preferences!!.put(key, value)
        }

        // The commit follows both branches, so a removal and a write are persisted the same way.
        PreferencesStore.commit(this.dataStore, preferences!!)
        return Unit

    }
}
