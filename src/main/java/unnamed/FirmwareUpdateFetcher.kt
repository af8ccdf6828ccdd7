/*
 * Reads the firmware download URL from shared preferences, requests it through the backend service
 * on the IO scheduler and maps the response before switching to the main scheduler. Success and
 * error go to the given callbacks through adapter objects. Each call adds its subscription to a
 * lazily created CompositeDisposable that is shared by every call on this instance.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

class FirmwareUpdateFetcher(
    val backend: UserApi,
    val schedulers: SchedulerProvider,
    val sharedPrefs: DeviceApi,
    val ioniqAnalytics: AnalyticsLogger
) {

    val disposables by lazy { CompositeDisposable() }

    fun fetch(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // Throws ClassCastException unless prefs is a PreferencesHolder. A missing or null
        // value becomes an empty string.
        val firmwareUrl =
            (sharedPrefs as PreferencesHolder).sharedPreferences.getString("fw_update_file_url", "") ?: ""

        val download = backend.service.fetchUrl(firmwareUrl)
            .subscribeOn(schedulers.ioScheduler)
        // The mapping step comes before observeOn, so it does not run on the main scheduler.
        val mapped = download.map(MapperAdapter(BoundLambda(this, 12), 5))
            .observeOn(schedulers.mainScheduler)

        val observer = mapped.subscribe(
            ConsumerAdapter(BoundPairLambda(8, onSuccess, this), 18),
            ConsumerAdapter(WrappedLambda(5, onError), 19)
        )
        // Each subscription is kept so the owner can dispose it later together with any others
        // started by fetch.
        disposables.add(observer)
    }
}
