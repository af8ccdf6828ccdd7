package unnamed

class FirmwareUpdateFetcher(
    val backend: UserApi,
    val schedulers: SchedulerProvider,
    val sharedPrefs: DeviceApi,
    val ioniqAnalytics: AnalyticsLogger
) {

    val disposables by lazy { dq() }

    fun fetch(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // Throws ClassCastException unless prefs is a PreferencesHolder. A missing or null
        // value becomes an empty string.
        val firmwareUrl =
            (sharedPrefs as PreferencesHolder).sharedPreferences.getString("fw_update_file_url", "") ?: ""

        val download = backend.service.downloadFile(firmwareUrl)
            .h(schedulers.ioScheduler)
        val mapped = wL0(download, MapperAdapter(BoundLambda(this, 12), 5), 1)
            .d(schedulers.mainScheduler)

        val observer = nj(
            2,
            ConsumerAdapter(BoundPairLambda(8, onSuccess, this), 18),
            ConsumerAdapter(WrappedLambda(5, onError), 19)
        )
        mapped.f(observer)
        // Keeps the observer so it can be disposed along with the others.
        disposables.a(observer)
    }
}
