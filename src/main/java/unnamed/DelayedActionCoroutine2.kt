package unnamed

import kotlinx.coroutines.delay

class DelayedActionCoroutine2(private val owner: SprayTutorialPersonalDataFragment) {
    suspend fun run() {
        // Waits two seconds before refreshing the sprayer state; suspends without blocking the
        // thread.
        delay(2000L)
        (owner.viewModelLazy.value as PersonalDataViewModel).refresh()
    }
}
