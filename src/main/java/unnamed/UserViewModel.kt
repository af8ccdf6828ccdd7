/*
 * Holds user-screen state: a CompositeDisposable, three MutableLiveData streams, four
 * SignalSubject channels and a nullable HomeState. The class has no methods of its own; callers
 * write to and observe these fields.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

class UserViewModel(
    val user: UserRepository,
    val scheduler: SchedulerProvider,
    val api: UserApi,
    val unitConverter: UnitsConverter
) : BaseViewModel() {

    
    val loadState = CompositeDisposable()

    
    val loginState = MutableLiveData<Any>()

    
    val logoutState = MutableLiveData<Any>()

    
    val refreshState = MutableLiveData<Any>()

    
    val userLiveData = SignalSubject<Any>()

    
    val unitLiveData = SignalSubject<Any>()

    
    val alertLiveData = SignalSubject<Any>()

    
    val errorLiveData = SignalSubject<Any>()

    
    /**
     * homeState stays null until a caller assigns it, so readers must handle null.
     */
    var homeState: HomeState? = null

}
