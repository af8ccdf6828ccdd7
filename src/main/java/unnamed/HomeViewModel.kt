/*
 * Drives the home screen from the weather and SPF answers for a place, and falls back to built-in
 * mocked data when there is no network. loadWeatherForLocation runs the weather and SPF requests
 * together on the IO scheduler and delivers them on the main one. showHomeData, or loadMockedData
 * offline, fills the one shared formattedHomeData, picks the night, day-weather, error or
 * no-location texts, and publishes the result through LiveData. After each display,
 * handleInitialState and updateReminder settle the reapply reminder: a countdown ReapplyTimer, a
 * scheduled reminder in reminderStore, and signals such as reapplyEvent or polarEvent. Reapply and
 * safe-today times sit in shared preferences under fixed keys, so they outlive the view model.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvera.ioniq.App
import com.elvera.ioniq.model.calculation.SPFCalculation
import com.elvera.ioniq.model.home.FormattedHomeData
import com.elvera.ioniq.model.home.HomeData
import com.elvera.ioniq.model.home.MockedHomeData
import com.elvera.ioniq.model.weather.LocationBody
import com.elvera.ioniq.model.weather.today.DailyWeather
import com.elvera.ioniq.model.weather.today.WeatherResponse
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient
import com.ioniq.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.time.ZoneId
import java.util.Date
import kotlin.math.abs

class HomeViewModel(
    val placesClient: PlacesClient,
    val userInterface: UserRepository,
    val sharedPrefs: DeviceApi,
    val api: UserApi,
    val scheduler: SchedulerProvider,
    val unitConverter: UnitsConverter
) : ViewModel() {

    /**
     * Holds the zipped weather and SPF subscription from each loadWeatherForLocation call;
     * onCleared disposes it, which drops any answer still in flight.
     */
    val dataHolder = CompositeDisposable()

    /**
     * homeDataLiveData, noLocationLiveData and errorLiveData all carry the same formattedHomeData
     * object, so an observer receives one mutable instance rather than a snapshot; loadingLiveData
     * carries a Boolean.
     */
    val homeDataLiveData = MutableLiveData<Any>()
    val noLocationLiveData = MutableLiveData<Any>()
    val errorLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Any>()
    val reminderLiveData = MutableLiveData<Any>()
    val nightLiveData = MutableLiveData<Any>()

    /**
     * One-shot signals for the reminder dialogs and states; durationEvent is plain LiveData
     * instead and carries the reapply duration in minutes.
     */
    val reapplyEvent = SignalSubject<Any>()
    val reminderEvent = SignalSubject<Any>()
    val expiredEvent = SignalSubject<Any>()
    val durationEvent = MutableLiveData<Any>()
    val polarEvent = SignalSubject<Any>()
    val sunsetEvent = SignalSubject<Any>()
    val expirationEvent = SignalSubject<Any>()
    val safeTodayEvent = SignalSubject<Any>()
    val nightEvent = MutableLiveData<Any>()
    val safeEvent = SignalSubject<Any>()
    val mockedLiveData = MutableLiveData<Any>()
    val refreshEvent = SignalSubject<Any>()
    val clearEvent = SignalSubject<Any>()

    /**
     * The zip combiner fills this instance in place, so every load overwrites the same object.
     */
    val homeData = HomeData()
    /**
     * The single display model, rewritten field by field on each load; any field a branch does not
     * set keeps the previous load's value.
     */
    val formattedHomeData = FormattedHomeData()

    var reapplyTimer: ReapplyTimer? = null
    /**
     * Epoch millis of the next reapply; -1 means none is known.
     */
    var reapplyTimestamp: Long = -1L

    val placeFields = listOf(
        Place.Field.ID,
        Place.Field.NAME,
        Place.Field.LAT_LNG
    )

    /**
     * Built on sharedPrefs; it schedules and cancels the reapply reminder at reapplyTimestamp.
     */
    val reminderStore = SwitchableHolder(sharedPrefs)
    /**
     * Gate for handleInitialState: when set, the next displayed result runs the reminder checks
     * once and then clears the gate.
     */
    var needsRefresh = false

    // Seconds to milliseconds; null counts as 0.
    private fun Number?.toMillis(): Long = if (this != null) toLong() * 1000L else 0L

    /**
     * Reads strings through the application instance, so no screen context is needed.
     */
    private fun getString(resId: Int): String = App.instance.getString(resId)

    /**
     * Clears the SPF figure, publishes the no-location texts, emits clearEvent and ends the
     * loading state; both a missing location and a denied permission end here.
     */
    private fun showNoLocationState() {
        formattedHomeData.homeState = HomeState.NO_LOCATION
        formattedHomeData.spfFactor = ""
        formattedHomeData.spfText = getString(R.string.home_spf_not_available)
        formattedHomeData.moodText = getString(R.string.home_mood_no_location_text)
        noLocationLiveData.setValue(formattedHomeData)
        clearEvent.emit()
        loadingLiveData.setValue(false)
    }

    private fun showErrorState() {
        // Without a network the mocked data is shown instead of the error state; clearEvent fires
        // in both cases.
        if (!NetworkUtils.isConnected(App.instance)) {
            loadMockedData()
        } else {
            formattedHomeData.homeState = HomeState.ERROR
            formattedHomeData.spfFactor = ""
            formattedHomeData.spfText = getString(R.string.home_spf_not_available)
            formattedHomeData.moodText = getString(R.string.error)

            errorLiveData.setValue(formattedHomeData)
            loadingLiveData.setValue(false)
        }
        clearEvent.emit()
    }

    /**
     * Night texts. nearLogout true means before midnight, so the reapply hint uses tomorrow's
     * factor; after midnight it uses today's. Polar weather gets the polar-night texts and leaves
     * isProtectionNeeded as it was.
     */
    private fun showNightState(homeData: HomeData, nearLogout: Boolean) {
        formattedHomeData.showNaturalContainer = false
        // Example: -1 gives NIGHT_COLD, while 0 gives NIGHT.
        if (formattedHomeData.temperature < 0) {
            formattedHomeData.homeState = HomeState.NIGHT_COLD
        } else {
            formattedHomeData.homeState = HomeState.NIGHT
        }
        formattedHomeData.spfFactor = ""

        if (formattedHomeData.isPolarWeather) {
            formattedHomeData.spfText = getString(R.string.home_spf_polar_night)
            formattedHomeData.moodText = getString(R.string.home_mood_polar_night)
            formattedHomeData.reapplyText =
                ResourceText(R.string.home_reapply_polar_night)
        } else {
            formattedHomeData.moodText = getString(R.string.home_mood_night_text)
           val spfFactorTomorrow = homeData.calculationResponse.tomorrow.factor
            val spfFactorToday = homeData.calculationResponse.factor
            // A factor of exactly "natural" means no SPF is needed; any other string is shown as a
            // factor.
            val isSpfProtectionTomorrowNatural = spfFactorTomorrow.contentEquals("natural")
            val isSpfProtectionTodayNatural = spfFactorToday.contentEquals("natural")
            formattedHomeData.isProtectionNeeded = !isSpfProtectionTodayNatural

            // Sun times arrive in seconds; toMillis turns a null into 0.
            val sunriseText = ZonedTime(
                (homeData.weatherResponse.dailyWeather[0] as DailyWeather).sunrise.toMillis(),
                ZoneId.of(homeData.weatherResponse.timezone)
            )

            val sunsetText = ZonedTime(
                (homeData.weatherResponse.dailyWeather[0] as DailyWeather).sunset.toMillis(),
                ZoneId.of(homeData.weatherResponse.timezone)

            )
            formattedHomeData.sunset = SunHelper.sunsetTime(
                (homeData.weatherResponse.dailyWeather[0] as DailyWeather).sunset,
                homeData.weatherResponse.timezone
            )

            if (nearLogout) {
                formattedHomeData.spfText = getString(R.string.home_spf_night_before_midnight)
                formattedHomeData.reapplyText =
                    if (!isSpfProtectionTomorrowNatural) {
                        ResourceTextWithArgs(
                            R.string.home_night_before_midnight_reapply_spf,
                            listOf(
                                PrefsKeys.formatFactor(spfFactorTomorrow),
                                sunriseText,
                                sunsetText
                            )
                        )
                    } else {
                        ResourceText(R.string.home_night_before_midnight_tomorrow_no_spf)
                    }
            } else {
                formattedHomeData.spfText = getString(R.string.home_spf_night_after_midnight)
                formattedHomeData.reapplyText =
                    if (!isSpfProtectionTodayNatural) {
                        ResourceTextWithArgs(
                            R.string.home_night_after_midnight_reapply_spf,
                            listOf(
                                PrefsKeys.formatFactor(spfFactorToday),
                                sunriseText,
                                sunsetText
                            )
                        )
                    } else {
                        ResourceText(R.string.home_night_after_midnight_no_reapply)
                    }
            }
        }
        homeDataLiveData.setValue(formattedHomeData)
    }

    /**
     * Day branch. The SPF factor, reapply interval and natural-protection texts are set first,
     * then the current hour's weather picks the background state and publishes it. showHomeData
     * calls this only when the current hour is not night.
     */
    private fun applyHomeData(homeData: HomeData) {
        val spfFactor = homeData.calculationResponse.factor
        val isSpfProtectionNatural =
            spfFactor.contentEquals("natural")
        formattedHomeData.isProtectionNeeded = !isSpfProtectionNatural

        if (!isSpfProtectionNatural) {
            formattedHomeData.spfFactor = spfFactor
            formattedHomeData.spfText = getString(R.string.home_spf_default)
            // The duration stays in minutes on formattedHomeData; isNearSunset and scheduleReapply
            // multiply it by 60000, so 120 becomes 7,200,000 ms.
            formattedHomeData.duration = homeData.calculationResponse.duration

            // Duration is in minutes.
            val intervalText = DurationText(
                homeData.calculationResponse.duration.toLong().times(
                    60000L
                )
            )

            // Polar weather has no sunrise or sunset, so the reapply text carries only the
            // interval.
            if (formattedHomeData.isPolarWeather) {
                formattedHomeData.reapplyText =
                    ResourceTextWithArgs(
                        R.string.home_reapply_polar_day_android,
                        listOf(intervalText)
                    )
            } else {

                val sunriseText =
                    ZonedTime(
                        (homeData.weatherResponse.dailyWeather[0] as DailyWeather).sunrise.toMillis(),
                        ZoneId.of(homeData.weatherResponse.timezone)
                    )
                val sunsetText =
                    ZonedTime(
                        (homeData.weatherResponse.dailyWeather[0] as DailyWeather).sunset.toMillis(),
                        ZoneId.of(homeData.weatherResponse.timezone)

                    )
                formattedHomeData.reapplyText =
                    ResourceTextWithArgs(
                        R.string.home_sun_protection_needed_android, listOf(
                            intervalText,
                            sunriseText,
                            sunsetText
                        )
                    )
            }
            formattedHomeData.showNaturalContainer = true
            formattedHomeData.naturalProtectionText =
                TextFormatter.formatProtection(
                    true,
                    homeData.calculationResponse.naturalProtection
                )
            formattedHomeData.protectionText = getString(R.string.till_sunburn)
        } else {
            formattedHomeData.spfFactor = ""
            formattedHomeData.spfText = getString(R.string.home_spf_not_needed)
            formattedHomeData.reapplyText =
                ResourceText(R.string.home_sun_protection_not_needed)
            formattedHomeData.showNaturalContainer = false
        }
        // The current hour's state picks the handler. Any state not listed falls to
        // showErrorState, which shows the mocked data when offline.
        when (homeData.weatherResponse.hourlyWeather[homeData.weatherResponse.currentIndex].weatherState) {
            WeatherState.SUNNY -> {
                handleSunnyState(homeData)
            }
            WeatherState.CLOUDY -> {
                handleCloudyState(homeData)
            }
            WeatherState.RAINY -> {
                handleRainyState(homeData)
            }
            WeatherState.FOGGY -> {
                handleFoggyState(homeData)
            }
            WeatherState.SNOWY -> {
                handleSnowyState(homeData)
            }
            WeatherState.THUNDERSTORM -> {
                handleThunderstormState(homeData)
            }
            else -> {
                showErrorState()
            }
        }
    }

    private fun handleSunnyState(homeData: HomeData) {
        // The ranges are inclusive: 5 to 15 is low, below 5 is cold, above 28 is high, and 16 to
        // 28 is middle. For example, 28 gives middle and 29 gives high.
        if (formattedHomeData.temperature in 5..15) {
            formattedHomeData.homeState = HomeState.SUNNY_LOW_TEMP
        } else if (formattedHomeData.temperature < 5) {
            formattedHomeData.homeState = HomeState.SUNNY_COLD
        } else if (formattedHomeData.temperature > 28) {
            formattedHomeData.homeState = HomeState.SUNNY_HIGH_TEMP
        } else {
            formattedHomeData.homeState = HomeState.SUNNY_MIDDLE_TEMP
        }
        formattedHomeData.moodText = getString(R.string.home_mood_sunny_text)
        homeDataLiveData.setValue(formattedHomeData)
    }

    private fun handleCloudyState(homeData: HomeData) {
        // 10 to 25 inclusive is low, above 25 is high and below 10 is cold; for example, 9 gives
        // cold.
        if (formattedHomeData.temperature in 10..25) {
            formattedHomeData.homeState = HomeState.CLOUDY_LOW_TEMP
        } else if (formattedHomeData.temperature > 25) {
            formattedHomeData.homeState = HomeState.CLOUDY_HIGH_TEMP
        } else {
            formattedHomeData.homeState = HomeState.CLOUDY_COLD
        }
        formattedHomeData.moodText = getString(R.string.home_mood_cloudy_text)
        homeDataLiveData.setValue(formattedHomeData)
    }

    private fun handleRainyState(homeData: HomeData) {
        formattedHomeData.homeState = HomeState.RAINY
        formattedHomeData.moodText = getString(R.string.home_mood_rainy_text)
        homeDataLiveData.setValue(formattedHomeData)
    }

    private fun handleFoggyState(homeData: HomeData) {
        formattedHomeData.homeState = HomeState.FOGGY
        formattedHomeData.moodText = getString(R.string.home_mood_foggy_text)
        homeDataLiveData.setValue(formattedHomeData)
    }

    private fun handleSnowyState(homeData: HomeData) {
        formattedHomeData.homeState = HomeState.SNOWY
        formattedHomeData.moodText = getString(R.string.home_mood_snow_text)
        homeDataLiveData.setValue(formattedHomeData)
    }

    private fun handleThunderstormState(homeData: HomeData) {
        formattedHomeData.homeState = HomeState.THUNDERSTORM
        formattedHomeData.moodText = getString(R.string.home_mood_thunderstorm_text)
        homeDataLiveData.setValue(formattedHomeData)
    }

    /**
     * Sets the reminder after a display. Safe to log out (night) ends loading and cancels any
     * reminder. Otherwise a still-valid safe-today mark wins first. Then loading follows
     * isProtectionNeeded. When protection is needed, an enabled reminder resumes from the stored
     * reapply time and emits reapplyEvent, while a disabled one emits reminderEvent.
     */
    private fun updateReminder(isSafeToLogout: Boolean, formattedHomeData: FormattedHomeData) {
        if (isSafeToLogout) {
            loadingLiveData.setValue(false)
            cancelReapplyTimer()
        } else {
            val lastConsumedTimestamp =
                (sharedPrefs as PreferencesHolder).sharedPreferences.getLong("safe_today_timestamp", 0L)
            // 7800000 ms = 2 h 10 min
            if ((sharedPrefs as PreferencesHolder).sharedPreferences.getBoolean("is_safe_today", false) && (lastConsumedTimestamp - System.currentTimeMillis()) in 1L..7800000L) {
                markSafeToday()
                return
            }

            loadingLiveData.setValue(formattedHomeData.isProtectionNeeded)

            // When no SPF is needed, any running countdown and scheduled reminder are cancelled.
            if (!formattedHomeData.isProtectionNeeded) {
                cancelReapplyTimer()
            } else {
                if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
                    reapplyTimestamp =
                        (sharedPrefs as PreferencesHolder).sharedPreferences.getLong(
                            "reapply_reminder_timestamp",
                            -1L
                        )
                    // -1 means no reapply time is stored, so no timer starts. startReapplyTimer
                    // also emits reapplyEvent before the emit below.
                    reapplyTimestamp.takeIf {
                        it != -1L
                    }?.let { startReapplyTimer() }
                }
                if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
                    reapplyEvent.emit()
                } else {
                    reminderEvent.emit()
                }
            }
        }
    }

    /**
     * True when now lies within one reapply interval of sunset, before or after it; sunset is
     * compared with currentTimeMillis as epoch millis. Example: a 90-minute duration gives
     * 5,400,000 ms, so one hour from sunset (3,600,000) counts as near and two hours does not.
     */
    private fun isNearSunset(): Boolean {
        val durationInMillis = formattedHomeData.duration.toInt() * 60000L
        return abs(System.currentTimeMillis() - formattedHomeData.sunset) < durationInMillis
    }

    /**
     * Starts one load for a place. It posts the location to get the weather and asks for the SPF
     * calculation with the user's questionnaire skin type. Both requests run together.
     */
    fun loadWeatherForLocation(latitude: Double, longitude: Double, city: String) {
        val body = LocationBody(latitude, longitude, city)
        val weatherSource: Single<WeatherResponse> = api.service.addLocation(body)
        val skinType = (userInterface as UserSessionManager).user.questionnaireData.skinType.value
        val spfSource: Single<SPFCalculation> = api.service.calculateSpf(latitude, longitude, skinType)

        // Zip the weather and SPF responses into one result.
        val combiner = BiFunction { weather: WeatherResponse, spf: SPFCalculation -> homeData.apply { weatherResponse = weather; calculationResponse = spf } }
        // requireNotNull throws IllegalArgumentException before anything is subscribed if either
        // source is null.
        requireNotNull(weatherSource) { "source1 is null" }
        requireNotNull(spfSource) { "source2 is null" }
        // zip waits for both answers. If either fails, the combined Single fails once and the
        // combiner, which writes into the shared homeData, does not run.
        val zipped = Single.zip(weatherSource, spfSource, combiner)
        // Network work runs on the IO scheduler. Results come back on the main scheduler, which
        // LiveData.setValue requires.
        val scheduled = zipped.subscribeOn(scheduler.ioScheduler).observeOn(scheduler.mainScheduler)
        val observer = HomeDataObserver(this, 7)
        scheduled.subscribe(observer)
        // Kept here so that onCleared can dispose it.
        dataHolder.add(observer)
    }

    /**
     * Offline fallback reached from showErrorState. It marks the mocked state and fills
     * formattedHomeData from MockedHomeData with the texts the live paths use. It then runs the
     * same reminder steps as showHomeData, with the mock's night flag as safe-to-log-out, and
     * finally passes the current user to updateUser.
     */
    private fun loadMockedData() {
        mockedLiveData.setValue(true)

        val mockData = MockedHomeData()
        val isNightMock: Boolean
        formattedHomeData.apply {
            city = mockData.city
            country = mockData.country
            currentTime =
                ZonedTime(System.currentTimeMillis(), ZoneId.of(mockData.timeZone))
            temperature = mockData.temperature
            isPolarWeather = false
            uvIntensity = mockData.uvIntensity
            duration = mockData.duration
            sunset = SunHelper.sunsetTime(mockData.sunsetTimestamp, mockData.timeZone)
            // isNightMock is set inside apply and read after it; it picks the branch below and
            // drives the reminder steps.
            isNightMock = SunHelper.isNight(mockData.timeZone, mockData.sunriseTimestamp, mockData.sunsetTimestamp)

            if (isNightMock) {
                // Night mock, same texts as showNightState
                val near = SunHelper.isBeforeMidnight(mockData.sunsetTimestamp, mockData.timeZone)
                showNaturalContainer = false
                homeState = HomeState.NIGHT
                spfFactor = ""
                moodText = getString(R.string.home_mood_night_text)
                val spfToday = mockData.spfFactor
                // The mock has one factor and one protection flag, so today and tomorrow read the
                // same values.
                val spfTomorrow = mockData.spfFactor
                val protectionNeededToday = mockData.isProtectionNeeded
                val protectionNeededTomorrow = mockData.isProtectionNeeded

                isProtectionNeeded = protectionNeededTomorrow
                val sunriseText =
                    ZonedTime(
                        mockData.sunriseTimestamp.toLong().toMillis(),
                        ZoneId.of(mockData.timeZone)
                    )
                val sunsetText =
                    ZonedTime(
                        mockData.sunsetTimestamp.toLong().toMillis(),
                        ZoneId.of(mockData.timeZone)
                    )
                sunset = SunHelper.sunsetTime(mockData.sunsetTimestamp, mockData.timeZone)

                if (near) {
                    spfText = getString(R.string.home_spf_night_before_midnight)
                    reapplyText = if (protectionNeededToday) {
                        ResourceTextWithArgs(
                            R.string.home_night_before_midnight_reapply_spf,
                            listOf(
                                PrefsKeys.formatFactor(spfToday),
                                sunriseText,
                                sunsetText
                            )
                        )
                    } else {
                        ResourceText(R.string.home_night_before_midnight_tomorrow_no_spf)
                    }
                } else {
                    spfText = getString(R.string.home_spf_night_after_midnight)
                    reapplyText = if (protectionNeededTomorrow) {
                        ResourceTextWithArgs(
                            R.string.home_night_after_midnight_reapply_spf,
                            listOf(
                                PrefsKeys.formatFactor(spfTomorrow),
                                sunriseText,
                                sunsetText
                            )
                        )
                    } else {
                        ResourceText(R.string.home_night_after_midnight_no_reapply)
                    }
                }
                homeDataLiveData.setValue(formattedHomeData)
            } else {
                // Day mock
                val protection = mockData.spfFactor
                val isProtectionNeeded = mockData.isProtectionNeeded
                this.isProtectionNeeded = isProtectionNeeded
                if (isProtectionNeeded) {
                    spfFactor = protection
                    spfText = getString(R.string.home_spf_default)
                    duration = mockData.duration
                    // The mock brings its interval already formatted, so it is shown as plain text
                    // instead of a DurationText.
                    val intervalText = PlainText(mockData.reapplyFormatted)
                    val sunriseText =
                        ZonedTime(
                            mockData.sunriseTimestamp.toLong().toMillis(),
                            ZoneId.of(mockData.timeZone)
                        )
                    val sunsetText =
                        ZonedTime(
                            mockData.sunsetTimestamp.toLong().toMillis(),
                            ZoneId.of(mockData.timeZone)
                        )
                    reapplyText =
                        ResourceTextWithArgs(
                            R.string.home_sun_protection_needed_android, listOf(
                                intervalText,
                                sunriseText,
                                sunsetText
                            )
                        )
                    showNaturalContainer = true
                    naturalProtectionText = mockData.naturalProtectionText
                    protectionText = getString(R.string.till_sunburn)
                } else {
                    spfFactor = ""
                    spfText = getString(R.string.home_spf_not_needed)
                    reapplyText =
                        ResourceText(R.string.home_sun_protection_not_needed)
                    showNaturalContainer = false
                }
                // Every day mock shows the sunny low-temperature state, whatever the mock
                // temperature.
                homeState = HomeState.SUNNY_LOW_TEMP
                moodText = getString(R.string.home_mood_sunny_low_temp_text)
                homeDataLiveData.setValue(formattedHomeData)
            }
        }
        // Night counts as safe to log out, as it does in showHomeData.
        handleInitialState(isSafeToLogout = isNightMock)
        updateReminder(isNightMock, formattedHomeData)
        (userInterface as UserSessionManager).apply {
            updateUser(user)
        }
    }

    /**
     * Chooses the reminder dialog. Polar weather skips the sunset check. Otherwise being near
     * sunset comes first: it emits the sunset and reminder signals and cancels the scheduled
     * reminder. Safe to log out gives polarEvent. Otherwise an enabled reminder gives expiredEvent
     * and a disabled one posts the duration.
     */
    private fun updateReapplyState(isSafeToLogout: Boolean) {
        if (formattedHomeData.isPolarWeather) {
            if (isSafeToLogout) {
                polarEvent.emit()
            } else {
                if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
                    expiredEvent.emit()
                } else {
                    durationEvent.setValue(formattedHomeData.duration)
                }
            }
        } else {
            if (isNearSunset()) {
                sunsetEvent.emit()
                reminderEvent.emit()
                reminderStore.cancelReminder(App.instance)
            } else if (isSafeToLogout) {
                polarEvent.emit()
            } else {
                if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
                    expiredEvent.emit()
                } else {
                    durationEvent.setValue(formattedHomeData.duration)
                }
            }
        }
    }

    /**
     * Shows the safe state, ends loading, and stores the flag with an expiry of now plus 7,800,000
     * ms; updateReminder checks that expiry on later loads.
     */
    private fun markSafeToday() {
        safeEvent.emit()
        loadingLiveData.setValue(false)

        // 7800000 ms = 2 h 10 min
        val expirationTime =
            System.currentTimeMillis().plus(7800000L)
        (sharedPrefs as PreferencesHolder).setSafeToday(true, expirationTime)
    }

    /**
     * Replaces any running countdown with one that runs the millis left until reapplyTimestamp,
     * ticking every 60,000 ms, and schedules the reminder for that same time. reapplyTimestamp
     * must be set first. Example: a timestamp 30 minutes ahead starts a 1,800,000 ms countdown.
     */
    fun startReapplyTimer() {
        reapplyTimer?.cancel()
        ReapplyTimer(
            reapplyTimestamp - System.currentTimeMillis(),
            60000L,
            this
        ).also { reapplyTimer = it }.start()
        reminderStore.scheduleReminder(
            App.instance,
            reapplyTimestamp
        )
        reapplyEvent.emit()
    }

    /**
     * Stops the countdown but keeps the reference in reapplyTimer. It also publishes
     * formattedHomeData on nightLiveData, cancels the scheduled reminder and emits reminderEvent.
     */
    private fun cancelReapplyTimer() {
        reapplyTimer?.cancel()
        nightLiveData.setValue(formattedHomeData)
        reminderStore.cancelReminder(App.instance)
        reminderEvent.emit()
    }

    /**
     * Marks the session fresh and disposes the pending load. If the reminder is enabled, it stores
     * reapplyTimestamp, which may be -1, as the active reminder.
     */
    public override fun onCleared() {
        (userInterface as UserSessionManager).apply {
            isFresh = true
        }
        dataHolder.dispose()
        if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
            (sharedPrefs as PreferencesHolder).setReminderActive(true, reapplyTimestamp)
        }
    }

    /**
     * When the reminder is enabled this cancels it. Otherwise it sets the next reapply one
     * duration from now, stores its expiry and starts the timer. Example: a 60-minute duration
     * gives reapply at now + 3,600,000 and expiry at now + 14,400,000.
     */
    fun scheduleReapply() {
        if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
            cancelReapplyTimer()
        } else {
            val duration: Long =
                formattedHomeData.duration.toLong() * 60000L
            reapplyTimestamp = System.currentTimeMillis() + duration
            // Expires 3 h after the reapply time.
            val reapplyExpirationTimestampMillis =
                reapplyTimestamp + 10800000L
            (sharedPrefs as PreferencesHolder).sharedPreferences.edit().putLong(
                "reapply_reminder_expiration_time",
                reapplyExpirationTimestampMillis
            )
                .apply()
            startReapplyTimer()
        }
    }

    /**
     * Runs once each time needsRefresh is set, and only when it is not safe to log out. A stored
     * expiry that has passed is reset to -1 and emits expirationEvent. Otherwise, and also when no
     * expiry is stored, polar weather emits polarEvent, near sunset runs the sunset signals and
     * cancels the reminder, and anything else emits polarEvent.
     */
    private fun handleInitialState(isSafeToLogout: Boolean) {
        if (needsRefresh) {
            needsRefresh = false
            if (!isSafeToLogout) {
                val reapplyExpirationTimestampMillis =
                    (sharedPrefs as PreferencesHolder).sharedPreferences.getLong(
                        "reapply_reminder_expiration_time",
                        -1L
                    )
                if (reapplyExpirationTimestampMillis != -1L) {
                    // after is strict, so an expiry equal to now still counts as valid.
                    if (Date(System.currentTimeMillis()).after(
                            Date(reapplyExpirationTimestampMillis)
                        )
                    ) {
                        (sharedPrefs as PreferencesHolder).sharedPreferences.edit().putLong(
                            "reapply_reminder_expiration_time",
                            -1L
                        ).apply()
                        expirationEvent.emit()
                    } else {
                        if (formattedHomeData.isPolarWeather) {
                            polarEvent.emit()
                        } else if (isNearSunset()) {
                            sunsetEvent.emit()
                            reminderEvent.emit()
                            reminderStore.cancelReminder(App.instance)
                        } else {
                            polarEvent.emit()
                        }
                    }
                } else if (formattedHomeData.isPolarWeather) {
                    polarEvent.emit()
                } else if (isNearSunset()) {
                    sunsetEvent.emit()
                    reminderEvent.emit()
                    reminderStore.cancelReminder(App.instance)
                } else {
                    polarEvent.emit()
                }
            }
        }
    }

    /**
     * The weather and SPF answer for the place: the current hour's temperature and UV, the local
     * time and sunset fill formattedHomeData first; then at night the night texts, by day the
     * SPF texts and the weather state; then the reminder follows, as for the mocked data.
     */
    fun showHomeData(homeData: HomeData) {
        // Live data replaces any mocked state shown earlier.
        mockedLiveData.setValue(false)
        val weather = homeData.weatherResponse
        val current = weather.hourlyWeather[weather.currentIndex]
        val today = weather.dailyWeather[0] as DailyWeather
        val isNight = current.partOfDay == DayPart.NIGHT
        formattedHomeData.apply {
            // An empty city name keeps the previous city.
            if (weather.cityName.isNotEmpty()) city = weather.cityName
            // toInt truncates toward zero, so -0.7 becomes 0 and then counts as NIGHT, not
            // NIGHT_COLD.
            temperature = current.temperature.toInt()
            formattedTemperature = unitConverter.formatTemperature(temperature)
            uvIntensity = current.uvIntensity
            // A day without sunrise or sunset is a polar day or night.
            isPolarWeather = today.sunrise == null || today.sunset == null
            currentTime = ZonedTime(System.currentTimeMillis(), ZoneId.of(weather.timezone))
            duration = homeData.calculationResponse.duration
            sunset = SunHelper.sunsetTime(today.sunset, weather.timezone)
        }
        if (isNight) {
            // beforeMidnight decides whether the night texts use tomorrow's factor or today's.
            showNightState(homeData, current.beforeMidnight)
        } else {
            applyHomeData(homeData)
        }
        // Night is treated as safe to log out, so updateReminder cancels the reminder.
        handleInitialState(isSafeToLogout = isNight)
        updateReminder(isNight, formattedHomeData)
    }

    /**
     * Every load failure shows the error state, or the mocked data when offline; the error itself
     * is not inspected.
     */
    fun onHomeDataFailed(error: Throwable) {
        showErrorState()
    }

    /** What the today screen reads and calls on this view model. */
    val userSessionManager: UserSessionManager
        get() = userInterface as UserSessionManager
    /**
     * The today screen's placeholder (HomeStateObserver kind 7): true while the offline mocked data
     * stands in, false once the place's data is shown.
     */
    val loadingEvent: MutableLiveData<Any>
        get() = mockedLiveData
    /** The prompt about natural protection near sunset; dismissing it clears it. */
    val naturalSpfPrompt = SignalSubject<Any>()
    var sunsetNotified = false

    /** No location stored: the no-location state. */
    fun onMissingLocation() = showNoLocationState()

    /** No location permission: the no-location state, as without a location. */
    fun onPermissionDenied() = showNoLocationState()

    /** The today screen's coordinates and city, loaded as loadWeatherForLocation does. */
    fun fetchHomeData(latitude: Double, longitude: Double, city: String) = loadWeatherForLocation(latitude, longitude, city)

    /**
     * The reminder button: the dialog that fits the reminder's state (updateReapplyState); at
     * night it counts as safe.
     */
    fun onReminderToggle() = updateReapplyState(formattedHomeData.homeState == HomeState.NIGHT || formattedHomeData.homeState == HomeState.NIGHT_COLD)

    /** The reminder's switch: on schedules the next reapply, off cancels it. */
    fun toggleReminder() = scheduleReapply()

    /** Natural protection accepted near sunset: safe for the rest of today, no more reminders. */
    fun acceptNaturalSpf() = markSafeToday()
}

fun SignalSubject<Any>.dismiss() {
    value = null
}
