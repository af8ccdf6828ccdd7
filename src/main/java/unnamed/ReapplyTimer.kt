package unnamed

import android.os.CountDownTimer

/**
 * Counts down to the reapply time of HomeViewModel, giving the milliseconds left to its
 * reminderLiveData every interval, and 0 when the time has come.
 */
class ReapplyTimer(millisInFuture: Long, interval: Long, val viewModel: HomeViewModel) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {
        viewModel.reminderLiveData.value = millisUntilFinished
    }

    override fun onFinish() {
        viewModel.reminderLiveData.value = 0L
    }
}
