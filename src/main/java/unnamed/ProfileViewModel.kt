package unnamed

class ProfileViewModel(
    val api: UserApi,
    val prefs: DeviceApi,
    val scheduler: SchedulerProvider,
    val user: QuestionnaireView
) : BaseViewModel() {
    /**
     * All state starts idle and the name fields empty until loaded.
     */
    var refreshing: Boolean = false
    var paused: Boolean = false
    var loading: Boolean = false
    /**
     * Collects subscriptions so they can be disposed together.
     */
    val queue: CompositeDisposable = CompositeDisposable()
    /**
     * Sixteen independent signal subjects, each created once per view model.
     */
    val cache1: SignalSubject = SignalSubject()
    val cache2: SignalSubject = SignalSubject()
    val cache3: SignalSubject = SignalSubject()
    val cache4: SignalSubject = SignalSubject()
    val cache5: SignalSubject = SignalSubject()
    val cache6: SignalSubject = SignalSubject()
    val cache7: SignalSubject = SignalSubject()
    val cache8: SignalSubject = SignalSubject()
    val cache9: SignalSubject = SignalSubject()
    val cache10: SignalSubject = SignalSubject()
    val cache11: SignalSubject = SignalSubject()
    val cache12: SignalSubject = SignalSubject()
    val cache13: SignalSubject = SignalSubject()
    val cache14: SignalSubject = SignalSubject()
    val cache15: SignalSubject = SignalSubject()
    val cache16: SignalSubject = SignalSubject()
    var nameFirst: String = ""
    var nameSecond: String = ""
    var nameThird: String = ""
    var nameFourth: String = ""
}
