/*
 * Groups device and user APIs with schedulers and one CompositeDisposable for subscriptions.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

class PreferencesRepository(val sharedPrefs: DeviceApi, val api: UserApi, val schedulers: SchedulerProvider) {
    val disposables = CompositeDisposable()
}
