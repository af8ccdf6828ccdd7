package unnamed

import android.content.Context
import android.net.ConnectivityManager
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

    /**
     * Loads the FAQ categories from the server ("faq"). The streams are observed by FaqObserver in
     * the order they are declared: loadState a general error, errorState no internet, successState
     * and refreshState the start and end of loading, dismissState no questions, cancelState
     * questions found, and sink the categories themselves.
     */
    fun loadFAQs(context: Context?) {
        val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivity?.activeNetworkInfo?.isConnected != true) {
            errorState.emit()
            dismissState.emit()
            return
        }
        successState.emit()
        cache.add(
            api.service.getFaq()
                .subscribeOn(scheduler.ioScheduler)
                .observeOn(scheduler.mainScheduler)
                .subscribe({ response ->
                    refreshState.emit()
                    if (response.allFAQs.isEmpty()) {
                        dismissState.emit()
                    } else {
                        cancelState.emit()
                        sink.value = response.allFAQs
                    }
                }, {
                    refreshState.emit()
                    loadState.emit()
                })
        )
    }

    override fun onCleared() {
        cache.clear()
        super.onCleared()
    }
}
