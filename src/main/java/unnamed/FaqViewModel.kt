package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

class FaqViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider
) : BaseViewModel() {
    /**
     * Subscriptions added here can be disposed together as one group.
     */
    val cache = CompositeDisposable()
    val loadState = SignalSubject<Any>()
    val errorState = SignalSubject<Any>()
    val successState = SignalSubject<Any>()
    val refreshState = SignalSubject<Any>()
    val dismissState = SignalSubject<Any>()
    val cancelState = SignalSubject<Any>()
    val sink = MutableLiveData<Any>()
}
