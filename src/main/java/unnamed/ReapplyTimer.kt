/*
 * Each tick writes the whole minutes left and onFinish writes zero, so the last text shown is
 * always the zero text.
 */
package unnamed

import android.os.CountDownTimer

/**
 * Counts down to the reapply time of HomeViewModel, giving the time left ("1h 20min") to its
 * reminderLiveData every interval.
 */
class ReapplyTimer(millisInFuture: Long, interval: Long, val viewModel: HomeViewModel) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the seconds: 4,859,000 ms left gives 80 minutes.
        viewModel.reminderLiveData.value = TextFormatter.formatProtection(true, millisUntilFinished / 60000L)
    }

    override fun onFinish() {
        viewModel.reminderLiveData.value = TextFormatter.formatProtection(true, 0)
    }
}
