/*
 * Holds the pausable countdown's state; PausableCountDown is the platform timer running one
 * stretch of it, writing the ms left back into the holder on every tick and zero on finish, then
 * forwarding to the holder's callbacks.
 */
package unnamed

import android.os.CountDownTimer

/**
 * The guided spraying's countdown of one body part's spraying time, which pauses while the sprayer
 * is not spraying and resumes from what is left (remainingTime, in ms). countDownTimer is the
 * running CountDownTimer (a new one per resume, as a cancelled one cannot resume); onTick gets
 * the ms left, onFinish runs when none are.
 */
class CountDownTimerPausable(
    var remainingTime: Long,
    val intervalMillis: Long,
    val onTick: (Long) -> Unit,
    val onFinish: () -> Unit
) {
    var countDownTimer: CountDownTimer? = null
    /**
     * Starts true: nothing counts down until a timer is built and started.
     */
    var isPaused = true

    /** The same as remainingTime, under the name the spraying's observer reads. */
    val remainingMillis: Long get() = remainingTime
}

/** One run of a CountDownTimerPausable, from the time it had left. */
class PausableCountDown(
    val timer: CountDownTimerPausable,
    millisInFuture: Long,
    interval: Long
) : CountDownTimer(millisInFuture, interval) {
    override fun onTick(millisUntilFinished: Long) {
        // Written before the callback, so onTick sees remainingTime equal to its argument.
        timer.remainingTime = millisUntilFinished
        timer.onTick(millisUntilFinished)
    }

    override fun onFinish() {
        // Set to zero explicitly because the platform's last tick can leave a few ms behind, e.g.
        // 40 ms would otherwise remain.
        timer.remainingTime = 0L
        timer.onFinish()
    }
}
