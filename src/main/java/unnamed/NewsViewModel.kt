package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

/**
 * View model of the dashboard (ModuleInitializer kind 9, ViewModelLambda 20): the signed-in
 * session (which an expired session logs out), the sprayer connection (connectionState is true
 * while it is connected) and the news repository; disposables end its requests with it.
 */
class NewsViewModel(
    val api: UserApi,
    val userSessionManager: UserSessionManager,
    val schedulers: SchedulerProvider,
    val sprayerBleConnection: SprayerBleConnection,
    val sharedPrefs: DeviceApi,
    val repository: NewsRepository
) : BaseViewModel() {
    val disposables = CompositeDisposable()
    val connectionState = MutableLiveData<Boolean>()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
