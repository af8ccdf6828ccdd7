package unnamed

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener12(val value: Ref.LongRef, val fragment: ConfirmConnectionFragment) : View.OnClickListener {

	override fun onClick(v: View) {
		// Clicks within 1000 ms of the last accepted click are ignored. The timestamp is stored
		// only after the reset finishes.
		if (System.currentTimeMillis() > this.value.element + 1000L) {
			this.fragment.sharedViewModel.events.post(OpenTutorialEvent(true))
			// The pairing's state is reset: its connection flag and sprayer address (the only
			// pairing state ErrorReporter keeps).
			val errorReporter = this.fragment.viewModel.errorReporter
			errorReporter.connectionEstablished = false
			errorReporter.macAddress = ""
			this.value.element = System.currentTimeMillis()
		}
	}
}
