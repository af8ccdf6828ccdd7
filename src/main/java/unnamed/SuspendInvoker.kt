/*
 * Adapter collector used inside flows. The constructor chosen sets the mode, and the mode decides
 * how each emitted value is handled.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Collector that either stops at the first value matching a predicate (mode 0)
 * or maps stored preferences to a value passed downstream (mode 1).
 */
class SuspendInvoker : ValueCollector {

    @JvmField
    val mode: Int

    @JvmField
    val delegate: Any

    @JvmField
    val result: Any

    constructor(delegate: ValueCollector, result: PreferencesRepository) {
        mode = 1
        this.delegate = delegate
        this.result = result
    }

    constructor(delegate: suspend (Any?) -> Boolean, result: Ref.ObjectRef<Any?>) {
        mode = 0
        this.delegate = delegate
        this.result = result
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                if ((delegate as suspend (Any?) -> Boolean).invoke(value)) {
                    (result as Ref.ObjectRef<Any?>).element = value
                    // The match is stored in the ref before the throw, so whoever catches
                    // EarlyExit can read it there. The exception is what stops further collection.
                    throw EarlyExit(this)
                }
            }
            else -> {
                // The entry under valueKey is cast to String, so a missing or non-string entry
                // throws here.
                val preferences = value as PreferenceStore
                (delegate as ValueCollector).emit(PreferenceValue(preferences.get(PreferenceKeys.valueKey) as String))
            }
        }
    }
}
