package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener12(val value: Ref.LongRef, val fragment: SettingsFragment2) : View.OnClickListener {

	override fun onClick(v: View) {
		// Clicks within 1000 ms of the last accepted click are ignored. The timestamp is stored
		// only after the reset finishes.
		if (System.currentTimeMillis() > this.value.element + 1000L) {
			this.fragment.mainViewModel.events.post(OpenTutorialEvent(true))
			val errorReporter = this.fragment.pairingHolder.errorReporter
			errorReporter.isActive = false
			errorReporter.text = ""
			val state = errorReporter.state
			val pending = state.pending
			pending.items.clear()
			pending.current = null
			state.entries.clear()
			errorReporter.lastResult = null
			this.value.element = System.currentTimeMillis()
		}
	}
}
