/*
 * Backs a location picker. Text queries become Places autocomplete predictions. A chosen location
 * is either resolved through the Places API or saved straight away, and its weather is posted to
 * the server. Results and errors go out through SignalSubject and LiveData fields. Every Rx
 * subscription is collected in one CompositeDisposable, which onCleared clears. Names near the end
 * alias the same subjects and methods for the search screen. Saving any location also cancels a
 * reminder through the weather cache and calls setSafeToday with false and the current time.
 */
package unnamed

import com.elvera.ioniq.App
import com.elvera.ioniq.model.location.UserLocation
import com.elvera.ioniq.model.weather.LocationBody
import com.elvera.ioniq.model.weather.today.WeatherResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.location.Geocoder

class LocationViewModel2(
    val placesClient: PlacesClient,
    val user: UserRepository,
    val sharedPrefs: DeviceApi,
    val apiInterface: UserApi,
    val rxSchedulers: SchedulerProvider,
) : BaseViewModel() {

    val disposables = CompositeDisposable()
    val locationEvents = MutableLiveData<Any>()
    val placePredictions = SignalSubject<Any>()
    val weatherData = SignalSubject<Any>()
    val errorMessages = SignalSubject<Any>()
    val loadingEvents = MutableLiveData<Any>()
    val predictionsState = SignalSubject<Any>()
    val weatherState = SignalSubject<Any>()
    val navigationEvents = MutableLiveData<Any>()
    /**
     * Only these three fields are requested when saveLocation fetches a place by its ID.
     */
    val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
    /**
     * Passed as the location bias on every autocomplete request.
     */
    val worldBounds: RectangularBounds = RectangularBounds.newInstance(
        LatLng(-87.71179927260242, 180.0),  // Southwest
        LatLng(89.45016124669523, -180.0)  // Northeast
    )
    val weatherCache = SwitchableHolder(sharedPrefs)
    /**
     * Created once per view model, so all queries from one instance share a single autocomplete
     * session.
     */
    val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()


    fun loadPredictions(query: CharSequence) {
        // Tasks.await blocks, so this callable must run off the main thread;
        // subscribeOn(Schedulers.io()) below ensures that.
        val callable = { Tasks.await(placesClient.findAutocompletePredictions(FindAutocompletePredictionsRequest.builder().setLocationBias(worldBounds).setSessionToken(sessionToken).setQuery(query.toString()).build())).autocompletePredictions }
        val single = Single.fromCallable(callable).subscribeOn(Schedulers.io())
        val mainScheduler = AndroidSchedulers.mainThread() ?: throw NullPointerException("scheduler == null")
        // Predictions go to placePredictions, and any failure, including one thrown by
        // Tasks.await, goes to predictionsState; both are delivered on the main thread.
        disposables.add(single.observeOn(mainScheduler).subscribe({ placePredictions.value = it }, { predictionsState.value = it }))
    }

    fun saveLocation(location: UserLocation) {
        // A blank placeId means the coordinates and city are already known, so the weather is
        // fetched and the user updated without a Places lookup.
        if (location.placeId.isBlank()) {
            fetchWeather(
                location.latitude,
                location.longitude,
                location.city

            )
            // Throws ClassCastException if user is another UserRepository implementation.
            val questionnaire = user as UserSessionManager
            questionnaire.updateLocation(location)
            questionnaire.refreshUser()
        } else {
            val request = FetchPlaceRequest.builder(location.placeId, placeFields).build()
            // Asynchronous: the method goes on before the place arrives, and the results are
            // handled by the CallbackDispatcher2 listeners.
            placesClient.fetchPlace(request)
                .addOnSuccessListener(CallbackDispatcher2(CaseDispatcher(13, this, location), 5))
                .addOnFailureListener(CallbackDispatcher2(this, 6))
        }

        App.instance
        val app = App.instance
        // Runs for both branches, so in the lookup branch it happens before the place has been
        // fetched.
        weatherCache.cancelReminder(app)
        val currentTimeMillis = System.currentTimeMillis()
        (sharedPrefs as PreferencesHolder).setSafeToday(false, currentTimeMillis)
    }

    fun fetchWeather(latitude: Double, longitude: Double, city: String) {
        val body = LocationBody(
            latitude,
            longitude,
            city
        )
        val call: Single<WeatherResponse> = apiInterface.service.addLocation(body)
        val single = call.subscribeOn(rxSchedulers.ioScheduler)
        val observeScheduler = rxSchedulers.mainScheduler
        // The weather or its error is set on weatherData or errorMessages on the main scheduler.
        val errorAction = { error: Throwable -> errorMessages.value = error }
        val resultListener = { weather: WeatherResponse -> weatherData.value = weather }
        lateinit var observer: io.reactivex.disposables.Disposable
        // Failures other than NullPointerException are rethrown wrapped.
        try {
            observer = single.observeOn(observeScheduler).subscribe(resultListener, errorAction)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw NullPointerException("Actually not, but can't pass out an exception otherwise...").initCause(e)
        }
        // Added only after subscribe succeeds, so onCleared disposes the pending request.
        disposables.add(observer)
    }

    /** What the location search screen observes, under the names it uses. */
    val noNetworkError = SignalSubject<Any>()
    val locationError = SignalSubject<Any>()
    val currentAddress = MutableLiveData<Any>()
    /**
     * These getters return the same subjects defined above, so both sets of names see every value.
     */
    val places: SignalSubject<Any> get() = placePredictions
    val placesError: SignalSubject<Any> get() = predictionsState
    val selectedLocation: SignalSubject<Any> get() = weatherData
    val selectedLocationError: SignalSubject<Any> get() = errorMessages

    fun search(query: CharSequence) = loadPredictions(query)

    fun selectLocation(location: UserLocation) = saveLocation(location)

    /**
     * The address of the device's location, found through the platform geocoder, as the search
     * list's first row; none found is a location error.
     */
    fun getLocation(context: Context, latitude: Double, longitude: Double) {
        // An IOException from the geocoder is treated the same as finding no address.
        val address = try {
            Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: java.io.IOException) {
            null
        }
        if (address == null) {
            locationError.emit()
            return
        }
        // The label falls back from the first address line to the locality, then to an empty
        // string.
        currentAddress.value = UserLocation(address.getAddressLine(0) ?: address.locality ?: "").apply {
            this.latitude = latitude
            this.longitude = longitude
            city = address.locality ?: ""
            country = address.countryName ?: ""
        }
    }

    override fun onCleared() {
        // clear() disposes every subscription it holds and leaves the container usable.
        disposables.clear()
    }
}
