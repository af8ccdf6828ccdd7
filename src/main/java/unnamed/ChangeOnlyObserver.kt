/*
 * Passes each new value on to the MediatorLiveData only when it differs from the current one by
 * equals, or when the shared changed flag forces it; forwarding clears the flag.
 */
package unnamed

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class ChangeOnlyObserver(
    private val target: MediatorLiveData<Any?>,
    private val changed: Ref.BooleanRef
) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
            val currentValue = target.getValue()
            if (changed.element || (currentValue == null && newValue != null) || (currentValue != null && currentValue != newValue)
            ) {
                changed.element = false
                target.setValue(newValue)
            }
    }
}
