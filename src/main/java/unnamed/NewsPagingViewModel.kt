/*
 * Requests news for a category through UserApi and hands each response to a ResponseObserver,
 * which is kept in disposables. loadNews sets isLoading and emits loadingFlow for a full refresh
 * or refreshingFlow otherwise before the request starts. The request runs on the IO scheduler and
 * is observed on the main scheduler.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads news items of a category page by page.
 */
class NewsPagingViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider
) : ViewModel() {

    val disposables = CompositeDisposable()

    val loadingFlow = SignalSubject<Any>()
    val refreshingFlow = SignalSubject<Any>()
    val errorFlow = SignalSubject<Any>()
    val emptyFlow = SignalSubject<Any>()

    val articlesLiveData = MutableLiveData<Any>()
    val featuredLiveData = MutableLiveData<Any>()

    /**
     * nextCursor, nextPage and totalPages are only declared here, and loadNews never writes them.
     */
    var nextCursor: String = ""
    var nextPage: Int = 1
    var currPage = 1
    var totalPages = 0
    var isLoading = false

    fun loadNews(newsCategory: String, fullRefresh: Boolean) {
        isLoading = true
        if (fullRefresh) loadingFlow.emit() else refreshingFlow.emit()
        // Asks for page currPage with 10 items; loadNews itself never advances currPage or resets
        // isLoading.
        val request = api.service.getNewsByCategory(newsCategory, currPage, 10)
            .subscribeOn(scheduler.ioScheduler)
            .observeOn(scheduler.mainScheduler)
        val observer = ResponseObserver(this, 4)
        request.subscribe(observer)
        disposables.add(observer)
    }
}
