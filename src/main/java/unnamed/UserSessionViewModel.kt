package unnamed

class UserSessionViewModel(
        val api: UserApi,
        val scheduler: SchedulerProvider,
        val user: QuestionnaireView
) : BaseViewModel2() {
    /**
     * Disposables of this view model are held together in one group.
     */
    val requestQueue = DisposableGroup()

    val eventBus = MutableLiveEvent<Any>()
}
