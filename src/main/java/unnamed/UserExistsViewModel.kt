package unnamed

import com.elvera.ioniq.model.user.request.UserExistsBody

class UserExistsViewModel(
	val api: UserApi,
	val schedulers: SchedulerProvider,
	val userInterface: QuestionnaireView
) : BaseViewModel() {
	val disposables = CompositeDisposable()
	val loadingState = SignalSubject()
	val errorState = SignalSubject()
	val successState = SignalSubject()
	val navigationEvent = SignalSubject()
	val toastEvent = SignalSubject()
	val dismissEvent = SignalSubject()
	val refreshEvent = SignalSubject()
	val tokenHolder = SkinTypeSink()
	val progressState = SignalSubject()
	val retryEvent = SignalSubject()
	val emptyState = SignalSubject()
	val pendingResult = SkinTypeSink()

	/**
	 * Holds a token between calls; starts empty.
	 */
	var pendingToken: String = ""
	val selectedItem = SkinTypeSink()

	/**
	 * The request runs on io with results on main; the observer is tracked in disposables so it is
	 * disposed with the view model.
	 */
	fun checkUserExists(token: String, identifier: String?) {
		val o = api.service.exists(UserExistsBody(token, identifier))
			.subscribeOn(schedulers.io)
			.observeOn(schedulers.main)

		val observer = ConsumerObserver(
			2,
			ValueConsumer(DispatchLambda(this, 24), 12),
			ValueConsumer(CaseDispatcher(15, this, token), 13)
		)
		o.subscribe(observer)
		disposables.add(observer)
	}
}
