/*
 * Fixes the observed type to Any?, so one class can watch LiveData of any type, null values
 * included.
 */
package unnamed

import androidx.lifecycle.Observer

/**
 * An observer of LiveData values of any type. The screens' observers implement it once and tell
 * their cases apart by a kind passed to their constructor, so each one casts the value it gets.
 */
interface ValueObserver : Observer<Any?> {
    override fun onChanged(value: Any?)
}
