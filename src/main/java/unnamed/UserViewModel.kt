package unnamed

import androidx.lifecycle.MutableLiveData

class UserViewModel(
    val user: QuestionnaireView,
    val scheduler: SchedulerProvider,
    val api: UserApi,
    val unitConverter: UnitsConverter
) : BaseViewModel2() {

    
    val loadState = dq()

    
    val loginState = MutableLiveData<Any>()

    
    val logoutState = MutableLiveData<Any>()

    
    val refreshState = MutableLiveData<Any>()

    
    val userLiveData = SignalSubject<Any>()

    
    val unitLiveData = SignalSubject<Any>()

    
    val alertLiveData = SignalSubject<Any>()

    
    val errorLiveData = SignalSubject<Any>()

    
    /**
     * This is null until assigned, and readers must handle that state.
     */
    var homeState: HomeState? = null

}
