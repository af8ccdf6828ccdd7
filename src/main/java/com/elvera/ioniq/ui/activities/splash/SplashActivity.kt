package com.elvera.ioniq.ui.activities.splash

import android.animation.Animator
import android.app.ActivityOptions
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.elvera.ioniq.model.user.User
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.ioniq.R
import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import unnamed.ActivityCallback
import unnamed.ActivityOptionsProvider
import unnamed.AppUpdateViewModel
import unnamed.AppVersion
import unnamed.CallbackAdapter
import unnamed.DashboardState
import unnamed.DynamicLinkCallback
import unnamed.DynamicLinkHandler
import unnamed.FragmentHostActivity
import unnamed.FragmentNavigator
import unnamed.JH
import unnamed.JL
import unnamed.KL
import unnamed.Kf0
import unnamed.LL
import unnamed.ListenerAdapter
import unnamed.Pq
import unnamed.PreferencesHolder
import unnamed.Q00
import unnamed.QT0
import unnamed.S5
import unnamed.SplashBinding
import unnamed.SplashDataObserver
import unnamed.SplashObserver
import unnamed.SplashViewModel
import unnamed.Sq
import unnamed.TermsClickListener
import unnamed.UE
import unnamed.UpdateButtonClickListener
import unnamed.UpdateType
import unnamed.Uq
import unnamed.UserSessionManager
import unnamed.Wq
import unnamed.fa0
import unnamed.iM
import unnamed.kp0
import unnamed.lr0
import unnamed.pM
import unnamed.qV

/**
 * Splash screen that plays the start animation, loads config and user data, checks for app updates
 * and then routes to the next screen.
 */
class SplashActivity : FragmentHostActivity(), Animator.AnimatorListener {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SplashBinding.inflate(layoutInflater) }
    private val viewModel by lazy { ViewModelProvider(this)[SplashViewModel::class.java] }
    private val appUpdateDialog by lazy { ViewModelProvider(this)[AppUpdateViewModel::class.java] }
    /**
     * Created on the main thread, so posted actions run on the main looper.
     */
    private val handler = Handler()
    private val startTimeMillis = SystemClock.elapsedRealtime()
    /**
     * Set from the launching intent and cleared by navigateNext once the onboarding-done branch
     * has been taken.
     */
    private var isFromReminder = false
    /**
     * Lets navigateNext ignore calls that arrive after onDestroy, such as late observer events.
     */
    private var isDestroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        FragmentNavigator.attach(this)

        intent?.run {
            isFromReminder = getBooleanExtra("extra_is_from_reminder", false)
        }

        // Observers, network calls and the animation start only on a fresh launch, so they are not
        // duplicated when the activity is recreated.
        if (savedInstanceState == null) {
            viewModel.tokenEvent.e(this, SplashObserver(this, 0))
            viewModel.missingTokenEvent.e(this, SplashObserver(this, 1))
            viewModel.mandatoryUpdateEvent.e(this, SplashObserver(this, 2))
            viewModel.optionalUpdateEvent.e(this, SplashObserver(this, 3))
            viewModel.navigationEvent.e(this, SplashObserver(this, 4))
            viewModel.splashImagesEvent.e(this, SplashObserver(this, 5))
            viewModel.userEvent.e(this, SplashObserver(this, 6))
            viewModel.errorEvent.e(this, SplashObserver(this, 7))
            appUpdateDialog.updateEvent.e(this, SplashObserver(this, 8))

            val preferences = viewModel.preferences as PreferencesHolder
            // An empty stored token triggers the missing-token path; otherwise the token is
            // published and kept as the old token on the session manager.
            if (preferences.getToken().isEmpty()) {
                viewModel.missingTokenEvent.trigger()
            } else {
                val oldToken = preferences.getToken()
                viewModel.tokenEvent.j(oldToken)
                (viewModel.userSessionManager as UserSessionManager).oldToken = oldToken
            }

            val repository = viewModel.splashRepository
            val schedulers = viewModel.schedulers
            val splashImages = repository.api.getActiveSplashImages()
                .h(schedulers.io)
                .d(schedulers.main)
            val splashImagesObserver = SplashDataObserver(viewModel, 0)
            splashImages.f(splashImagesObserver)
            viewModel.disposables.a(splashImagesObserver)

            // Only the supported languages are kept, everything else falls back to English
            when (Locale.getDefault().language) {
                "de", "es", "fr", "it" -> preferences.setLanguage(Locale.getDefault().language)
                else -> preferences.setLanguage("en")
            }

            // The stored user is restored from JSON; an empty or unparsable value leaves the
            // current user unchanged, but userLoaded is still set.
            val userSessionManager = viewModel.userSessionManager as UserSessionManager
            val userJson = (userSessionManager.preferences as PreferencesHolder).sharedPreferences
                .getString("user_data", "") ?: ""
            val user = qV().a().b(User::class.java, userJson) as User?
            if (user != null) {
                userSessionManager.user = user
            }
            userSessionManager.userLoaded = true

            val directExecutor = LL.INSTANCE
            val settingsBuilder = pM()
            Wq.j
            // Settings are copied into a fresh object with an interval of 3600 seconds, one hour,
            // and applied on the config executor.
            settingsBuilder.a = 3600L
            val settings = pM()
            settings.a = settingsBuilder.a
            val remoteConfig = viewModel.firebaseRemoteConfig
            val configExecutor = remoteConfig.c
            kp0.j(configExecutor, Pq(2, remoteConfig, settings))

            // Reads the remote config defaults from the <entry><key/><value/></entry> XML
            val context = remoteConfig.a
            // Collects key-value pairs for the remote config defaults; parse errors are logged,
            // and the entries gathered before the error are still used.
            val defaults = HashMap<String, String>()
            try {
                val resources: Resources? = context.resources
                if (resources == null) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML."
                    )
                } else {
                    val xml = resources.getXml(R.xml.remote_config_defaults)
                    var eventType = xml.eventType
                    var currentTag: String? = null
                    var key: String? = null
                    var value: String? = null
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            currentTag = xml.name
                        } else if (eventType == XmlPullParser.END_TAG) {
                            // A complete entry needs both a key and a value; either way both are
                            // reset so one entry's values cannot carry into the next.
                            if (xml.name == "entry") {
                                if (key != null && value != null) {
                                    defaults[key] = value
                                } else {
                                    Log.w(
                                        "FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag."
                                    )
                                }
                                key = null
                                value = null
                            }
                            // Cleared on every end tag so whitespace text between tags is not read
                            // as a key or value.
                            currentTag = null
                        } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                            when (currentTag) {
                                "key" -> key = xml.text
                                "value" -> value = xml.text
                                else -> Log.w(
                                    "FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML."
                                )
                            }
                        }
                        eventType = xml.next()
                    }
                }
            } catch (e: XmlPullParserException) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
            } catch (e: IOException) {
                Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
            }
            run {
                // If the map cannot be turned into JSON, the error is logged and setting the
                // defaults is skipped.
                val defaultsContainer = try {
                    val containerBuilder = Sq.c()
                    containerBuilder.b = JSONObject(defaults as Map<*, *>)
                    containerBuilder.a()
                } catch (e: JSONException) {
                    Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                    kp0.v(null)
                    return@run
                }
                remoteConfig.f.d(defaultsContainer).o(directExecutor, JH(21))
            }

            val fetchHandler = remoteConfig.g
            // Falls back to the default interval when no minimum fetch interval has been stored.
            val minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", Wq.i)
            // A copy of the headers is used, so the fetch-type header does not change the shared
            // header map.
            val fetchHeaders = HashMap(fetchHandler.h)
            fetchHeaders["X-Firebase-RC-Fetch-Type"] = "BASE/1"
            fetchHandler.e.b()
                .f(fetchHandler.c, Uq(fetchHandler, minimumFetchInterval, fetchHeaders))
                .o(directExecutor, JH(22))
                .o(configExecutor, iM(remoteConfig))
                .b(Kf0(9))

            // The user profile is refreshed only for a logged-in session.
            if (userSessionManager.isLoggedIn()) {
                val userData = repository.api.getUserProfile()
                    .h(schedulers.io)
                    .d(schedulers.main)
                val userDataObserver = SplashDataObserver(viewModel, 1)
                userData.f(userDataObserver)
                viewModel.disposables.a(userDataObserver)
            }

            // A cached composition is used when present; otherwise it is loaded from the asset by
            // name.
            val animation = S5.a.get("splash_animation.json") as fa0?

            with(binding.lottieAnimation) {
                if (animation != null) setComposition(animation)
                else setAnimation("splash_animation.json")
                // Playback starts 200 ms after setup.
                handler.postDelayed({ playAnimation() }, 200L)
                if (!y.A) {
                    y.A = true
                    if (y.r != null) {
                        y.c()
                    }
                }
            }
            // This activity listens for the animation end, where the update check begins.
            binding.lottieAnimation.y.s.addListener(this)
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(1365)

        binding.terms.setOnClickListener(TermsClickListener(Ref.LongRef(), this))
        binding.appUpdateView.updateButton.setOnClickListener(UpdateButtonClickListener(Ref.LongRef(), this))
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.disposables.d()
        isDestroyed = true
    }

    /**
     * Navigates to the next destination if it is not yet destroyed.
     */
    fun navigateNext() {
        // Stops here once the activity is destroyed, so it never starts a second screen after
        // teardown.
        if (isDestroyed) return

        val options = (ActivityOptionsProvider.fromActivity(this).activityOptions as ActivityOptions).toBundle()
        // Target order: onboarding if not done; after onboarding, the reminder path goes to
        // MainActivity, a logged-in user goes to MainActivity or QuestionnaireActivity depending
        // on questionnaire data, and anyone else gets the profile welcome screen.
        var targetIntent = Intent(this, OnboardingActivity::class.java)
        targetIntent.putExtra("from_settings", false)
        if ((viewModel.preferences as PreferencesHolder).sharedPreferences.getBoolean("is_onboarding_done", false)) {
            targetIntent = Intent(this, ProfileContainerActivity::class.java)
            targetIntent.putExtra("screen_type", "welcome_screen")
            if (isFromReminder) {
                val startState = DashboardState.DASHBOARD
                targetIntent = Intent(this, MainActivity::class.java)
                targetIntent.putExtra("extra_main_screen_start_state", startState)
                targetIntent.putExtra("extra_is_from_reminder", true)
                // The original intent's extras are passed on so reminder data reaches
                // MainActivity.
                targetIntent.putExtras(intent)
            } else if ((viewModel.userSessionManager as UserSessionManager).isLoggedIn()) {
                targetIntent =
                    if ((viewModel.userSessionManager as UserSessionManager).user.hasQuestionnaireData) {
                        Intent(this, MainActivity::class.java)
                            .putExtras(intent)
                    } else {
                        Intent(this, QuestionnaireActivity::class.java)
                            .also { intent ->
                                intent.putExtra(
                                    "extra_show_back_action",
                                    false
                                )
                                intent.putExtra(
                                    "extra_show_confirmation",
                                    true
                                )
                            }
                    }
            }
            // The reminder flag is dropped so a later pass through this method does not take the
            // reminder route again.
            intent?.removeExtra("extra_is_from_reminder")
            isFromReminder = false
        }

        startActivity(targetIntent, options)
        // The splash is finished so back navigation does not return to it.
        finish()
    }

    override fun onAnimationEnd(animation: Animator) {
        viewModel.termsChecked = true
        val updateChecker = viewModel.updateChecker
        val remoteConfig = viewModel.firebaseRemoteConfig

        // Versions are compared without their "-suffix" part
        val appDashIndex = "2.2.7".indexOf("-")
        val appVersion = if (appDashIndex != -1) "2.2.7".substring(0, appDashIndex) else "2.2.7"
        var mandatoryVersion = remoteConfig.a("ioniq_android_mandatory_version")
        val mandatoryDashIndex = mandatoryVersion.indexOf("-")
        if (mandatoryDashIndex != -1) {
            mandatoryVersion = mandatoryVersion.substring(0, mandatoryDashIndex)
        }
        var optionalVersion = remoteConfig.a("ioniq_android_optional_version")
        val optionalDashIndex = optionalVersion.indexOf("-")
        if (optionalDashIndex != -1) {
            optionalVersion = optionalVersion.substring(0, optionalDashIndex)
        }
        val mandatoryIsNewer = AppVersion.compare(mandatoryVersion, appVersion) > 0
        // Any remote version newer than the app leads into the detailed check; otherwise startup
        // continues.
        if (mandatoryIsNewer or (AppVersion.compare(optionalVersion, appVersion) > 0)) {
            val checkedAppDashIndex = "2.2.7".indexOf("-")
            val checkedAppVersion =
                if (checkedAppDashIndex != -1) "2.2.7".substring(0, checkedAppDashIndex) else "2.2.7"
            var checkedMandatoryVersion = remoteConfig.a("ioniq_android_mandatory_version")
            val checkedMandatoryDashIndex = checkedMandatoryVersion.indexOf("-")
            if (checkedMandatoryDashIndex != -1) {
                checkedMandatoryVersion = checkedMandatoryVersion.substring(0, checkedMandatoryDashIndex)
            }
            var checkedOptionalVersion = remoteConfig.a("ioniq_android_optional_version")
            val checkedOptionalDashIndex = checkedOptionalVersion.indexOf("-")
            if (checkedOptionalDashIndex != -1) {
                checkedOptionalVersion = checkedOptionalVersion.substring(0, checkedOptionalDashIndex)
            }
            val checkedMandatoryIsNewer = AppVersion.compare(checkedMandatoryVersion, checkedAppVersion) > 0
            val updateType: UpdateType
            if (checkedMandatoryIsNewer or (AppVersion.compare(checkedOptionalVersion, checkedAppVersion) > 0)) {
                var currentVersion = "2.2.7"
                val currentDashIndex = "2.2.7".indexOf("-")
                if (currentDashIndex != -1) {
                    currentVersion = "2.2.7".substring(0, currentDashIndex)
                }
                var latestMandatory = remoteConfig.a("ioniq_android_mandatory_version")
                val latestMandatoryDashIndex = latestMandatory.indexOf("-")
                if (latestMandatoryDashIndex != -1) {
                    latestMandatory = latestMandatory.substring(0, latestMandatoryDashIndex)
                }
                val latestOptional = AppVersion(remoteConfig.a("ioniq_android_optional_version"))
                // A mandatory version newer than the optional one, or newer than the app, means a
                // mandatory update.
                if (AppVersion.compare(latestMandatory, latestOptional.version) > 0) {
                    updateType = UpdateType.MANDATORY
                } else if (AppVersion.compare(currentVersion, latestMandatory) < 0) {
                    updateType = UpdateType.MANDATORY
                } else {
                    // An optional update is offered only once per remote uuid and version
                    val uuid = remoteConfig.a("ioniq_optional_update_uuid") + "_" + latestOptional
                    val sharedPreferences = (updateChecker.preferences as PreferencesHolder).sharedPreferences
                    val shownUuids = sharedPreferences.getStringSet("app_update_uuids", HashSet<String>())
                        ?: LinkedHashSet<String>()
                    // A key that was already recorded means this optional update was shown before,
                    // so it is not offered again.
                    if (shownUuids.contains(uuid)) {
                        updateType = UpdateType.NONE
                    } else {
                        // A new set is written because the set returned by getStringSet must not
                        // be changed in place.
                        val storedUuids = LinkedHashSet<String>(
                            sharedPreferences.getStringSet("app_update_uuids", HashSet<String>())
                                ?: LinkedHashSet<String>()
                        )
                        storedUuids.add(uuid)
                        sharedPreferences.edit().putStringSet("app_update_uuids", storedUuids).apply()
                        updateType = UpdateType.OPTIONAL
                    }
                }
            } else {
                updateType = UpdateType.NONE
            }
            // Mandatory and optional updates raise their own events; NONE carries on with startup.
            when (updateType) {
                UpdateType.MANDATORY -> viewModel.mandatoryUpdateEvent.call()
                UpdateType.OPTIONAL -> viewModel.optionalUpdateEvent.call()
                UpdateType.NONE -> viewModel.continueStartup()
            }
        } else {
            viewModel.continueStartup()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    fun handleDynamicLink() {
        val intent = intent
        val callback = ActivityCallback(this, 18)
        val onSuccess = DynamicLinkCallback(callback, 0)
        val onFailure = DynamicLinkCallback(callback, 1)
        val linksHandler = viewModel.linksHandler as DynamicLinkHandler
        val dynamicLinks = linksHandler.dynamicLinks as KL
        val dataString = intent.dataString
        // Resolves the link from the intent's data string unless embedded link data replaces it
        // below.
        var linkTask = dynamicLinks.a.c(1, JL(dynamicLinks.b, dataString))
        val creator = UE.CREATOR
        // Embedded link bytes are unparceled into link data; when they are present, an already
        // finished task with that link is used instead of resolving it.
        val linkBytes = intent.getByteArrayExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        val linkData = if (linkBytes == null) {
            null
        } else {
            Q00.k(creator)
            val parcel = Parcel.obtain()
            parcel.unmarshall(linkBytes, 0, linkBytes.size)
            parcel.setDataPosition(0)
            val decoded = creator.createFromParcel(parcel)
            // The parcel is recycled after reading; decoded already holds the created object.
            parcel.recycle()
            decoded
        }
        val pendingLink = (linkData as UE?)?.let { lr0(it) }
        if (pendingLink != null) {
            linkTask = kp0.v(pendingLink)
        }
        // Success and failure are sent to separate callbacks on the same ActivityCallback.
        linkTask.d(QT0.a, ListenerAdapter(CallbackAdapter(6, onSuccess, linksHandler), 7))
        linkTask.n(ListenerAdapter(onFailure, 8))
    }
}
