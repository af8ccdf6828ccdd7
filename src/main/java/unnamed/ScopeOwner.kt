/*
 * Shows the today screen. It reads the location permission and the stored place, then binds
 * numbered HomeStateObserver handlers to the view model's LiveData streams. refresh is called from
 * resume, from an event-bus message, from loadContent and from a permission grant, and it starts
 * getHomeData unless a load is running. getHomeData loads only while userSessionManager.isFresh is
 * set and clears that flag first. When a stored place ID exists, the place is resolved to
 * coordinates before fetchHomeData runs. The public fields and accessors at the end serve the
 * observers and the reminder dialogs.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.elvera.ioniq.App
import com.elvera.ioniq.model.home.EventRefreshHome
import com.elvera.ioniq.ui.activities.location.LocationActivity
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.ioniq.R
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

class ScopeOwner : BaseFragment(0), NavigationHost {
    /**
     * Created on first access from TodayLazyInitializer kind 1, then cast to HomeViewModel.
     */
    val viewModel: HomeViewModel by lazy { TodayLazyInitializer(this, 1).invoke() as HomeViewModel }
    val binding by viewBinding(TodayBinder)

    init {
        lazy(TodayLazyInitializer(this, 0))
    }

    var isFirstOpen = true
    /**
     * refresh skips getHomeData while this is true.
     */
    var isLoading = false
    /**
     * Null until onViewCreated loads the fade-in animation; observers read it through mAnimFadeIn.
     */
    var fadeInAnimation: Animation? = null

    /** A place is stored but the location permission is missing: the no-location state asks for the permission. */
    val permissionMissing: Boolean
        get() = !LocationPermissionCheck.checkIfLocationPermissionIsGranted(activity) && viewModel.userSessionManager.user.location.city.isNotEmpty()

    companion object {
        val logTag: String = ScopeOwner::class.java.simpleName

        // Does nothing when the fragment has no context. Otherwise it opens LocationActivity with
        // a fade transition and both boolean extras set to true.
        fun openLocationScreen(fragment: ScopeOwner) {
            fragment.context?.let {
                val options = it.makeFadeAnimation().toBundle()
                val intent = Intent(it, LocationActivity::class.java).apply {
                    putExtra("extra_skip_start_location_screen", true)
                    putExtra("extra_is_from_weather_screen", true)
                }
                fragment.startActivity(intent, options)
            }
        }

        // Logs the sunburn_explanation event through the Koin-resolved AnalyticsLogger before it
        // opens the explanation screen.
        fun openSunburnExplanation(fragment: ScopeOwner) {
            fragment.context?.let {
                fragment.get<AnalyticsLogger>().logEvent("sunburn_explanation")
                val options = it.makeFadeAnimation().toBundle()
                val intent = Intent(it, WeatherActivity::class.java).apply {
                    putExtra("screen_type", "sunburn_explanation_screen")
                    putExtra("extra_is_from_reminder", false)
                }
                fragment.startActivity(intent, options)
            }
        }
    }

    /**
     * Uses attachToRoot false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_today, container, false)

    /**
     * When the permission is granted and a city is stored, the city and country are copied into
     * formattedHomeData. When the city is missing, the view model gets onMissingLocation, and
     * without the permission it gets onPermissionDenied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        enableBackNavigation()

        val homeViewModel = viewModel
        val isLocationPermissionGranted = LocationPermissionCheck.checkIfLocationPermissionIsGranted(activity)
        val sessionManager = homeViewModel.userSessionManager
        if (isLocationPermissionGranted) {
            if (sessionManager.user.location.city.isNotEmpty()) {
                with(homeViewModel) {
                    formattedHomeData.city = sessionManager.user.location.city
                    formattedHomeData.country = sessionManager.user.location.country
                }
            } else {
                homeViewModel.onMissingLocation()
            }
        } else {
            homeViewModel.onPermissionDenied()
        }

        with(homeViewModel) {
            formattedHomeData.isReminderActive = (sharedPrefs as PreferencesHolder).isReminderEnabled()
            if ((sharedPrefs as PreferencesHolder).isReminderEnabled()) {
                // -1 means no reapply time is stored, so the timer starts only for a real
                // timestamp and only while the reminder is enabled.
                reapplyTimestamp = (sharedPrefs as PreferencesHolder).sharedPreferences.getLong("reapply_reminder_timestamp", -1L)
                if (reapplyTimestamp != -1L) {
                    startReapplyTimer()
                }
            }
        }

        // Both of these setup calls go through binding, so they must run only after the view
        // exists.
        setupViewOutlineClips()
        setupClickListeners()

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.animation_fade_in)
        // The second HomeStateObserver argument selects the handler. Each number from 0 to 18 is
        // used exactly once, and all observers are bound to this fragment's view lifecycle.
        viewModel.mockedLiveData.observe(viewLifecycleOwner, HomeStateObserver(this, 10))
        viewModel.refreshEvent.observe(viewLifecycleOwner, HomeStateObserver(this, 11))
        viewModel.clearEvent.observe(viewLifecycleOwner, HomeStateObserver(this, 12))
        viewModel.errorLiveData.observe(viewLifecycleOwner, HomeStateObserver(this, 13))
        viewModel.noLocationLiveData.observe(viewLifecycleOwner, HomeStateObserver(this, 14))
        viewModel.homeDataLiveData.observe(viewLifecycleOwner, HomeStateObserver(this, 15))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, HomeStateObserver(this, 16))
        viewModel.reapplyEvent.observe(viewLifecycleOwner, HomeStateObserver(this, 17))
        viewModel.reminderEvent.observe(viewLifecycleOwner, HomeStateObserver(this, 18))
        with(viewModel) {
            reminderLiveData.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 0))
            nightLiveData.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 1))
            expiredEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 2))
            durationEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 3))
            polarEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 4))
            safeTodayEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 5))
            sunsetEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 6))
            loadingEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 7))
            safeEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 8))
            expirationEvent.observe(this@ScopeOwner.viewLifecycleOwner, HomeStateObserver(this@ScopeOwner, 9))
        }
    }

    // Every listener gets its own last-click timestamp for debouncing.
    private fun setupClickListeners() =
        with(binding) {
            locationContainer.onSafeClick { openLocationScreen(this@ScopeOwner) }
            noInternetContainer.noInternetErrorButton.onSafeClick { refresh() }
            weatherContainer.setOnClickListener(WeatherForecastClickListener(Ref.LongRef(), this@ScopeOwner))
            info.onSafeClick { openSunburnExplanation(this@ScopeOwner) }
            noLocationContainer.errorSetLocationButton.onSafeClick {
                // A stored place without the permission asks for the permission; without a place, the search opens.
                if (permissionMissing) requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), 1)
                else openLocationScreen(this@ScopeOwner)
            }
            reminderToggle.onSafeClick { viewModel.onReminderToggle() }
            back.onSafeClick { handleBackPress() }
        }

    private fun setupViewOutlineClips() {
        // Children of these containers are drawn clipped to the view's outline.
        binding.locationContainer.clipToOutline = true
        binding.weatherContainer.clipToOutline = true
    }

    fun cancelNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1365)
        // Clears the flag that onCreate set from the extra_is_from_reminder argument.
        viewModel.needsRefresh = false
    }

    // Reloads once per pending request, resolving the stored place first when one is set.
    fun getHomeData() {
        val homeViewModel = viewModel
        val isLocationPermissionGranted = LocationPermissionCheck.checkIfLocationPermissionIsGranted(activity)
        val sessionManager = homeViewModel.userSessionManager
        // The flag is cleared before loading, so repeated refresh calls from resume or the event
        // bus do nothing until isFresh is set again, for example by a permission grant.
        if (sessionManager.isFresh) {
            sessionManager.isFresh = false
            if (isLocationPermissionGranted) {
                if (sessionManager.user.location.city.isNotEmpty()) {
                    homeViewModel.refreshEvent.emit()
                    // An empty place ID means the stored coordinates are used directly. Otherwise
                    // fetchPlace resolves the ID with placeFields, its LatLng supplies the
                    // coordinates, and the stored city name is kept.
                    if (sessionManager.user.location.placeId.isEmpty()) {
                        homeViewModel.fetchHomeData(
                            sessionManager.user.location.latitude,
                            sessionManager.user.location.longitude,
                            sessionManager.user.location.city
                        )
                    } else {
                        val request = FetchPlaceRequest.builder(
                            sessionManager.user.location.placeId,
                            homeViewModel.placeFields
                        ).build()
                        val task = homeViewModel.placesClient.fetchPlace(request)
                        task.addOnSuccessListener(OnSuccessListener { homeViewModel.fetchHomeData(it.place.latLng!!.latitude, it.place.latLng!!.longitude, sessionManager.user.location.city) })
                        // A failed place lookup goes to onHomeDataFailed, and fetchHomeData is not
                        // called.
                        task.addOnFailureListener(OnFailureListener { homeViewModel.onHomeDataFailed(it) })
                    }
                } else {
                    homeViewModel.onMissingLocation()
                }
            } else {
                homeViewModel.onPermissionDenied()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument gives false, and with no arguments at all needsRefresh keeps its
        // current value.
        arguments?.let { viewModel.needsRefresh = it.getBoolean("extra_is_from_reminder", false) }
    }

    /** The location permission granted, the stored place's weather loads; denied, the no-location state stays. */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (LocationPermissionCheck.checkIfLocationPermissionIsGranted(activity)) {
            with(viewModel) {
                formattedHomeData.city = userSessionManager.user.location.city
                formattedHomeData.country = userSessionManager.user.location.country
                // Marks the session fresh again so that the following refresh actually reloads
                // instead of being skipped by getHomeData.
                userSessionManager.isFresh = true
            }
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume but reloads only while isFresh is set.
        refresh()
    }

    fun refresh() {
        if (!isLoading) {
            getHomeData()
        }
    }

    /**
     * Delivered on the main thread, so refresh can touch views and LiveData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventRefreshHome) {
        refresh()
    }

    override fun loadContent() = refresh()

    /**
     * What the today screen's observers and dialog actions use: whether a reminder dialog may
     * open (one at a time), whether reapplying was asked for, and whether the user acted on a
     * dialog.
     */
    var showDialogs = true
    var reapplyRequested = false
    var actionTaken = false
    var naturalSpfVisible = false
    val homeViewModel: HomeViewModel
        get() = viewModel
    val mAnimFadeIn: Animation?
        get() = fadeInAnimation

    /**
     * The JVM name avoids a clash with getViewModel, the getter generated for the viewModel
     * property.
     */
    @JvmName("homeViewModelOf")
    fun getViewModel(): HomeViewModel = viewModel

    /** The screen's HomeViewModel from Koin, kept by this fragment (LazyDependencyProvider's kind 1). */
    fun getViewModel(clazz: KClass<HomeViewModel>, qualifier: Qualifier?, parameters: (() -> ParametersHolder)?): HomeViewModel =
        ViewModelResolver.resolve(this, clazz, qualifier, null, parameters)

    /** Koin, where LazyDependencyProvider finds the screen's DeviceApi. */
    fun resolve(): KoinResolver = KoinResolver(getKoin())

    /**
     * The JVM name avoids a clash with getBinding, the getter generated for the binding property.
     */
    @JvmName("todayBindingOf")
    fun getBinding(): FragmentTodayBinding = binding

    /** Re-arms the stored reapply reminder, or cancels it when its time has passed. */
    fun scheduleReminder(context: Context) = viewModel.reminderStore.rescheduleReminder(context)

    /** After a reminder dialog: the next one may open, and the reapply notification goes away. */
    fun refreshReminder(context: Context) {
        showDialogs = true
        cancelNotification(context)
    }
}
