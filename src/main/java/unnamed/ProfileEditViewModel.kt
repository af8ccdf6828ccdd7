package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.user.request.EditProfileBody
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class ProfileEditViewModel(
    val user: UserProfileHolder,
    val api: UserApi,
    val scheduler: SchedulerProvider,
    val analytics: AnalyticsTracker,
    val prefs: DeviceApi
) : BaseViewModel() {

    val disposables = CompositeDisposable()

    val loading = SignalSubject<Any>()
    val error = SignalSubject<Any>()
    val success = SignalSubject<Any>()
    val networkError = SignalSubject<Any>()

    val validationErrors = SignalSubject<Any>()

    val emailSent = SignalSubject<Any>()
    val logoutService = SignalSubject<Any>()
    val deleteUser = SignalSubject<Any>()
    val changePassword = SignalSubject<Any>()
    val photoPosted = SignalSubject<Any>()

    val nameFlow = MutableLiveData<Any>()
    val emailFlow = MutableLiveData<Any>()
    val phoneFlow = MutableLiveData<Any>()

    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""

    var optInAnalyticsFlag = prefs.optInAnalyticsFlag

    fun updateProfile(userData: EditProfileBody, photoPath: File?) {
        // The profile fields go as one JSON part, separate from the optional image part.
        val requestJson = Gson().toJson(userData)
        val body = requestJson.toRequestBody("application/json".toMediaTypeOrNull())

        // A null or nonexistent file sends no image part, and the update still proceeds.
        val multipartBody = if (photoPath?.exists() == true) {
            val requestFile = photoPath.asRequestBody("image/jpeg".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("image", photoPath.name, requestFile)
        } else {
            null
        }

        val request = api.service.update(body, multipartBody)
            .subscribeOn(scheduler.ioScheduler)
            .observeOn(scheduler.mainScheduler)
        // The 2 selects which response handling ResponseObserver applies for this view model.
        val observer = ResponseObserver(this, 2)
        request.subscribe(observer)
        // Tracked so that disposing the view model's disposables cancels a pending update.
        disposables.add(observer)
    }
}
