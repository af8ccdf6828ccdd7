/*
 * Asks the social login endpoint whether a user exists for a token and exposes the outcomes
 * through signal subjects and live data. checkUserExists stores the identifier in pendingToken and
 * signals busy. It then runs the request on the I/O scheduler and observes the result on the main
 * scheduler.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.user.request.UserExistsBody
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

class UserExistsViewModel(
	val api: UserApi,
	val schedulers: SchedulerProvider,
	val userInterface: UserRepository
) : BaseViewModel() {
	val disposables = CompositeDisposable()
	val busyEvent = SignalSubject<Any>()
	val errorState = SignalSubject<Any>()
	val profileManageErrorEvent = SignalSubject<Any>()
	val onAccessTokenExpired = SignalSubject<Any>()
	val onUserExistsWithPhoneSuccess = SignalSubject<Any>()
	val onUserExistsWithGoogleSuccess = SignalSubject<Any>()
	val onUserNotExistsGoogleResponse = SignalSubject<Any>()
	val onUserExistsGoogleResponse = MutableLiveData<Any>()
	val onNotExistsGoogle = SignalSubject<Any>()
	val onUserTempBlockedGoogle = SignalSubject<Any>()
	val noTokenEvent = SignalSubject<Any>()
	val pendingResult = MutableLiveData<Any>()

	var pendingToken: String = ""
	val selectedItem = MutableLiveData<Any>()

	fun checkUserExists(token: String, identifier: String) {
		// The provider goes with the token to the social login screen if no user has it yet.
		pendingToken = identifier
		busyEvent.emit()
		val o = api.service.socialLogin(UserExistsBody(token, identifier))
			.subscribeOn(schedulers.ioScheduler)
			.observeOn(schedulers.mainScheduler)

		// Success goes to DispatchLambda with index 24, and failure goes to CaseDispatcher with
		// index 15, which also gets the token; both are wrapped in ConsumerAdapter with indexes 12
		// and 13.
		val observer = ConsumerSingleObserver(
			ConsumerAdapter(DispatchLambda(this, 24), 12),
			ConsumerAdapter(CaseDispatcher(15, this, token), 13)
		)
		o.subscribe(observer)
		// Clearing disposables disposes a request still running.
		disposables.add(observer)
	}
}
