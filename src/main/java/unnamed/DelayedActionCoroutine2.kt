package unnamed

class DelayedActionCoroutine2(private val owner: OwnerScreen) {
    suspend fun run() {
        // Waits two seconds before refreshing the location data; suspends without blocking the
        // thread.
        CoroutineDelay.delay(2000L)
        owner.locationViewModel.value.refresh()
    }
}
