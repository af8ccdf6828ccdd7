/*
 * Holds the settings screen's state: a CompositeDisposable for subscriptions, seventeen
 * SignalSubject channels, one MutableLiveData event stream and two version strings. The class
 * defines no methods; other code pushes values into these fields and observes them.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

class SettingsViewModel(
    val api: UserApi,
    val prefs: DeviceApi,
    val scheduler: SchedulerProvider,
    val user: UserRepository
) : BaseViewModel() {

    val disposables = CompositeDisposable()

    val subject0 = SignalSubject<Any>()

    val subject1 = SignalSubject<Any>()

    val subject2 = SignalSubject<Any>()

    val subject3 = SignalSubject<Any>()

    val subject4 = SignalSubject<Any>()

    val subject5 = SignalSubject<Any>()

    val subject6 = SignalSubject<Any>()

    val subject7 = SignalSubject<Any>()

    val subject8 = SignalSubject<Any>()

    val subject9 = SignalSubject<Any>()

    val subject10 = SignalSubject<Any>()

    val subject11 = SignalSubject<Any>()

    val subject12 = SignalSubject<Any>()

    val subject13 = SignalSubject<Any>()

    val subject14 = SignalSubject<Any>()

    val subject15 = SignalSubject<Any>()

    val subject16 = SignalSubject<Any>()

    val events = MutableLiveData<Any>()

    /**
     * appVersion and buildNumber stay empty strings until something assigns them.
     */
    var appVersion = ""

    var buildNumber = ""
}
