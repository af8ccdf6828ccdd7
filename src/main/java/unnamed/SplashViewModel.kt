/*
 * Holds splash-screen state as signal subjects and LiveData sinks, plus the user response that
 * checkTerms reads. loadSplashImage alternates between two file names, so a new image is written
 * to the file not currently named in preferences. checkTerms either emits termsSignal or posts
 * which acceptances are still missing.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.disposables.CompositeDisposable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvera.ioniq.model.user.response.UserResponse
import java.util.Random
import kotlin.Pair

class SplashViewModel(
    val user: UserRepository,
    val sharedPrefs: DeviceApi,
    val api: UserApi,
    val schedulers: SchedulerProvider,
    val versionChecker: VersionChecker,
    val dynamicLinks: DynamicLinkHandler
) : BaseViewModel() {

    val stateSink = MutableLiveData<Any?>()
    val loadingSignal = SignalSubject<Any>()
    val errorSignal = SignalSubject<Any>()
    val launchSignal = SignalSubject<Any>()
    val signInSignal = SignalSubject<Any>()
    val termsSignal = SignalSubject<Any>()
    val policySink = MutableLiveData<Pair<Boolean, Boolean>>()
    val retrySignal = SignalSubject<Any>()

    val navigationSink = MutableLiveData<String>()

    val disposables = CompositeDisposable()
    val random = Random()

    var userResponse: UserResponse? = null
    private val analyticsInstance: FirebaseAnalytics = AppContextProvider.getInstance().getTracker()

    var termsChecked = false

    companion object {
        fun loadSplashImage(viewModel: SplashViewModel, url: String) {
            // Requires sharedPrefs to be a PreferencesHolder, or the cast throws. The match is
            // exact: a stored splashCurrent.jpg sends the download to splashNext.jpg, and any
            // other name sends it to splashCurrent.jpg.
            val fileName = if ((viewModel.sharedPrefs as PreferencesHolder).splashImageName().equals("splashCurrent.jpg", false)){
                "splashNext.jpg"
            } else {
                "splashCurrent.jpg"
            }

            val context = AppContextProvider.appContext()

            // The url is fetched as a center-cropped bitmap and handed to BitmapFileTarget along
            // with the chosen file name.
            Glide.with(context)
                .asBitmap()
                .apply(RequestOptions().transform(CenterCrop()))
                .load(url)
                .into(BitmapFileTarget(fileName, viewModel, url))
        }
    }

    fun checkTerms() {

        val userAcceptance = userResponse

        // A missing response and a full acceptance both emit termsSignal. Only a partial
        // acceptance posts the pair (acceptsTerms, acceptsPolicy), for example (true, false).
        if (userAcceptance == null)
        {
            termsSignal.emit()

        } else if (userAcceptance.acceptsTerms && userAcceptance.acceptsPolicy)
        {

                termsSignal.emit()

        } else
        {
            // LiveData.setValue has to be called on the main thread.
            policySink.setValue(Pair(userAcceptance.acceptsTerms, userAcceptance.acceptsPolicy))
        }
    }
}
