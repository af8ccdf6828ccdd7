package unnamed

/**
 * Loads news items of a category page by page.
 */
class NewsPagingViewModel(
    val api: UserApi,
    val scheduler: SchedulerProvider
) : ViewModel() {

    val disposables = CompositeDisposable()

    val loadingFlow = SignalSubject()
    val refreshingFlow = SignalSubject()
    val errorFlow = SignalSubject()
    val emptyFlow = SignalSubject()

    val articlesLiveData = SkinTypeSink()
    val featuredLiveData = SkinTypeSink()

    var nextCursor: String = ""
    var nextPage: Int = 1
    var currPage = 1
    var totalPages = 0
    var isLoading = false

    fun loadNews(newsCategory: String, fullRefresh: Boolean) {
        // Set before the request. Resetting it is left to whatever handles the response.
        isLoading = true
        if (fullRefresh) loadingFlow.call() else refreshingFlow.call()
        // Requests currPage with a page size of 10. nextPage is not used to build this request.
        val request = api.service.getNewsPaging(newsCategory, currPage, 10)
            .subscribeOn(scheduler.io)
            .observeOn(scheduler.ui)
        val observer = ResponseObserver(this, 4)
        request.subscribe(observer)
        disposables.add(observer)
    }
}
