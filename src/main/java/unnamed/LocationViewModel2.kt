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

class LocationViewModel2(
    val placesClient: PlacesClient,
    val user: UserRepository,
    val sharedPrefs: DeviceApi,
    val apiInterface: UserApi,
    val rxSchedulers: SchedulerProvider,
) : BaseViewModel() {

    val disposables = DisposableBag()
    val locationEvents = LiveValue()
    val placePredictions = SignalSubject<Any>()
    val weatherData = SignalSubject<Any>()
    val errorMessages = SignalSubject<Any>()
    val loadingEvents = LiveValue()
    val predictionsState = SignalSubject<Any>()
    val weatherState = SignalSubject<Any>()
    val navigationEvents = LiveValue()
    val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)
    /**
     * Longitudes run from 180 to -180, so the bounds span the antimeridian; latitudes stop just
     * short of the poles.
     */
    val worldBounds: RectangularBounds = RectangularBounds.newInstance(
        LatLng(-87.71179927260242, 180.0),  // Southwest
        LatLng(89.45016124669523, -180.0)  // Northeast
    )
    val weatherCache = WeatherCache(sharedPrefs)
    /**
     * One token is kept for the life of this view model, so every prediction request shares it.
     */
    val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()


    fun loadPredictions(query: CharSequence) {
        val callable = IndexedCallable(17, this, query)
        val single = CallableSingle(callable, 3).runOn(BackgroundSchedulers.io)
        // A missing main scheduler fails here with NullPointerException, before any work is
        // subscribed.
        val mainScheduler = MainThreadSchedulers.main ?: throw NullPointerException("scheduler == null")
        single.deliverOn(mainScheduler).consume(IndexedConsumer(this, 1))
    }

    /**
     * A blank placeId means the coordinates are already known: weather and questionnaire use them
     * directly. Otherwise the place is first resolved through the Places API.
     */
    fun saveLocation(location: UserLocation) {
        if (location.placeId.isBlank()) {
            fetchWeather(
                location.latitude,
                location.longitude,
                location.city

            )
            // Throws ClassCastException if user is another UserRepository implementation.
            val questionnaire = user as UserSessionManager
            questionnaire.setLocation(location)
            questionnaire.submit()
        } else {
            val request = FetchPlaceRequest.builder(location.placeId, placeFields).build()
            placesClient.fetchPlace(request)
                .addOnSuccessListener(IndexedListener(IndexedFunction(13, this, location), 5))
                .addOnFailureListener(IndexedListener(this, 6))
        }

        // Runs on both branches, right away, without waiting for the asynchronous place lookup.
        App.instance
        val app = AnalyticsProvider.application()
        weatherCache.cancelReminder(app)
        val currentTimeMillis = System.currentTimeMillis()
        (sharedPrefs as DeviceApiImpl).saveWeatherCheck(false, currentTimeMillis)
    }

    /**
     * The request runs on the io scheduler and the result is observed on the main scheduler.
     */
    fun fetchWeather(latitude: Double, longitude: Double, city: String) {
        val body = LocationBody(
            latitude,
            longitude,
            city
        )
        val call: ApiCall<WeatherResponse> = apiInterface.service.requestCurrentWeather(body)
        val single = CallSingle(call, 4).executeOn(rxSchedulers.ioScheduler)
        val observeScheduler = rxSchedulers.mainScheduler
        val errorAction = LocationViewModelAction(this, 0)
        val resultListener = IndexedListener(LocationViewModelFunction(this, 2), 7)
        val observer = CallbackObserver(0, resultListener, errorAction)
        // Failures other than NullPointerException are rethrown wrapped.
        try {
            single.subscribeObserver(SchedulingObserver(observer, observeScheduler))
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            throw ExceptionWrapper.wrap(e, e, "Actually not, but can't pass out an exception otherwise...", e)
        }
        // The observer is tracked only when subscribing did not throw, so onCleared can dispose
        // it.
        disposables.add(observer)
    }

    override fun onCleared() {
        disposables.clear()
    }
}
