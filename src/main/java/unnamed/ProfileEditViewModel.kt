/*
 * Holds the profile editing screen's signals, LiveData and edited fields, and sends profile
 * updates. updateProfile serialises the edited data to JSON with Gson and attaches the photo as a
 * multipart image part when the file exists. It sends both through UserApi's updateUser on the IO
 * scheduler and delivers the result on the main scheduler to a ResponseObserver kept in
 * disposables.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.user.request.EditProfileBody
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ProfileEditViewModel(
    val user: UserRepository,
    val api: UserApi,
    val scheduler: SchedulerProvider,
    val analytics: AnalyticsLogger,
    val prefs: DeviceApi
) : BaseViewModel() {

    val disposables = CompositeDisposable()

    val loading = SignalSubject<Any>()
    val error = SignalSubject<Any>()
    val success = SignalSubject<Any>()
    val networkError = SignalSubject<Any>()

    val validationError = SignalSubject<Any>()

    val emailSent = SignalSubject<Any>()
    val logout = SignalSubject<Any>()
    val accountDeleted = SignalSubject<Any>()
    val passwordChanged = SignalSubject<Any>()
    val photoUploaded = SignalSubject<Any>()

    val nameEvents = MutableLiveData<Any>()
    val emailEvents = MutableLiveData<Any>()
    val phoneEvents = MutableLiveData<Any>()

    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""

    /**
     * Read from prefs once, when the view model is created; later changes in prefs are not seen
     * here.
     */
    var optInAnalyticsFlag = prefs.optInAnalyticsFlag

    fun updateProfile(userData: EditProfileBody, photoPath: File?) {
        val requestJson = Gson().toJson(userData)
        // The JSON travels as its own application/json request body next to the optional image
        // part.
        val body = requestJson.toRequestBody("application/json".toMediaTypeOrNull())

        // A null path or a missing file sends no image part; e.g. a path to a deleted photo
        // updates only the JSON fields.
        val multipartBody = if (photoPath?.exists() == true) {
            val requestFile = photoPath.asRequestBody("image/jpeg".toMediaTypeOrNull())
            // The form field is named image and keeps the file's own name, sent as image/jpeg
            // whatever its real format.
            MultipartBody.Part.createFormData("image", photoPath.name, requestFile)
        } else {
            null
        }

        val request = api.service.updateUser(body, multipartBody)
            .subscribeOn(scheduler.ioScheduler)
            .observeOn(scheduler.mainScheduler)
        val observer = ResponseObserver(this, 2)
        request.subscribe(observer)
        disposables.add(observer)
    }
}
