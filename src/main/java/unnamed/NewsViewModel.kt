/*
 * Loads the dashboard's data and follows the saved sprayer's connection. loadDashboard first
 * renews the sprayer subscription. It then puts NetworkError into state when offline, or else
 * Loading followed by the request's outcome, which the callbacks onDashboardLoaded and handleError
 * receive on the main scheduler. Read news are stored through DashboardNewsRepository as a JSON
 * map from news id to the time each was opened.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.elvera.ioniq.model.dashboard.request.DashboardDataRequestBody
import com.elvera.ioniq.model.dashboard.response.mapDashboardDataToDashboardList
import com.elvera.ioniq.model.dashboard.response.mapToDashboardUiModel
import com.elvera.ioniq.model.dashboard.ui.DashboardListItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import timber.log.Timber

/**
 * The dashboard's view model: user/personal-dashboard for the user's skin type and place, made
 * into the weather, skin and news cards (read news last, in the order they were read).
 */
class NewsViewModel(
    val userSessionManager: UserSessionManager,
    val api: UserApi,
    val schedulers: SchedulerProvider,
    val sharedPrefs: DeviceApi,
    val sprayerBleConnection: SprayerBleConnection
) : BaseViewModel() {
    /**
     * Typed Any: it holds Loading, NetworkError, SessionExpired or the loaded result, so observers
     * must check the class.
     */
    val state = MutableLiveData<Any>()
    /** The sprayer's connection, true when connected. */
    val notifications = MutableLiveData<Any>()
    /**
     * Holds the dashboard request and the sprayer subscription; onCleared clears it, disposing
     * both.
     */
    val newsDisposable = CompositeDisposable()
    val newsRepository = DashboardNewsRepository(sharedPrefs)
    /**
     * Kept apart so the next observeSprayerState call can take the previous subscription out of
     * newsDisposable.
     */
    var sprayerStateDisposable: Disposable? = null

    fun loadDashboard(isOnline: Boolean) {
        // The sprayer is observed even when offline, before the connectivity check returns.
        observeSprayerState()
        if (!isOnline) {
            state.value = NetworkError(null)
            return
        }
        state.value = Loading
        val user = userSessionManager.user
        val body = DashboardDataRequestBody(user.questionnaireData.skinType.value.toString(),
            user.location.longitude, user.location.latitude, UserApi.language())
        // Both callbacks run on the main scheduler, where LiveData requires state.value to be set.
        newsDisposable.add(api.service.getDashboardData(body, 10)
            .subscribeOn(schedulers.ioScheduler)
            .observeOn(schedulers.mainScheduler)
            .subscribe(
                ConsumerAdapter(CallbackDispatcher(1, this, NewsViewModel::class.java, "onDashboardLoaded", "onDashboardLoaded(Lcom/elvera/ioniq/model/dashboard/response/DashboardDataResponse;)V", 0, 3), 0),
                ConsumerAdapter(CallbackDispatcher(1, this, NewsViewModel::class.java, "handleError", "handleError(Ljava/lang/Throwable;)V", 0, 4), 0)
            ))
    }

    /**
     * Follows the saved sprayer's connection (the stream starts with its current state): kind 6
     * posts each state to notifications, kind 5 takes the stream's error. No saved sprayer shows
     * disconnected.
     */
    private fun observeSprayerState() {
        // CompositeDisposable.remove also disposes what it removes, so the old device stream stops
        // before a new one is made.
        sprayerStateDisposable?.let { newsDisposable.remove(it) }
        val address = sprayerBleConnection.sharedPrefs.macAddress()
        if (address.isBlank()) return notifications.setValue(false)
        // The state stream gets only observeOn, so its values are moved to the main scheduler
        // before notifications is set.
        sprayerStateDisposable = sprayerBleConnection.rxBleClient.getBleDevice(address).observeConnectionStateChanges()
            .observeOn(schedulers.mainScheduler)
            .subscribe(
                ConsumerAdapter(CallbackDispatcher(1, this, NewsViewModel::class.java, "onSprayerStateChanged", "onSprayerStateChanged(Lcom/polidea/rxandroidble2/RxBleConnection\$RxBleConnectionState;)V", 0, 6), 0),
                ConsumerAdapter(CallbackDispatcher(1, this, NewsViewModel::class.java, "handleError", "handleError(Ljava/lang/Throwable;)V", 0, 5), 0)
            ).also { newsDisposable.add(it) }
    }

    /** The dashboard could not be loaded: an expired session (401) logs out, any other error is shown. */
    fun handleError(error: Throwable) {
        // A 401 HttpException becomes SessionExpired; a 500, or a non-HTTP failure such as an
        // IOException, becomes NetworkError carrying the error.
        state.value = if (error is HttpException && error.code() == 401) SessionExpired() else NetworkError(error)
    }

    /** A news card was opened: it counts as read from now on. */
    fun onNewsOpened(item: DashboardListItem.NewsCardItem, readPosts: MutableMap<String, String>) {
        // The time is stored as milliseconds in text, and opening a post again overwrites its
        // earlier time.
        readPosts[item.news.id] = System.currentTimeMillis().toString()
        // The whole map is written back, so readPosts must hold every read post, not just this
        // one.
        newsRepository.saveReadPosts(readPosts)
    }

    fun onNewsOpenFailed(item: DashboardListItem.NewsCardItem, error: Throwable) {
        Timber.e(error, "news ${item.news.id} not marked read")
    }

    override fun onCleared() {
        newsDisposable.clear()
    }
}

/** The news read on the dashboard, by id, with the time each was opened ("read_posts"). */
class DashboardNewsRepository(val sharedPrefs: DeviceApi) {
    /**
     * Evaluated on each access; the cast throws for a DeviceApi that is not a PreferencesHolder.
     */
    private val prefs get() = (sharedPrefs as PreferencesHolder).sharedPreferences

    /**
     * A missing key reads as "{}", an empty map; a new Gson is built on every call.
     */
    fun readPosts(): MutableMap<String, String> =
        Gson().fromJson(prefs.getString("read_posts", "{}"), object : TypeToken<MutableMap<String, String>>() {}.type)

    /** The read posts, as the news details request of a card gets them. */
    fun getNewsDetails(): Single<MutableMap<String, String>> = Single.fromCallable { readPosts() }

    fun saveReadPosts(readPosts: Map<String, String>) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putString("read_posts", Gson().toJson(readPosts)).apply()
    }
}
