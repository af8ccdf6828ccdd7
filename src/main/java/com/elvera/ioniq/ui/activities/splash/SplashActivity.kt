/*
 * Runs the launch screen and chooses where the app goes next. On a fresh start it shows the cached
 * splash image or signals loading. It requests the active splash and, when a token exists, the
 * user from the API. It also restores the saved user, sets the app language and configures
 * Firebase Remote Config with defaults parsed from XML. A Lottie animation plays meanwhile, and
 * its end runs an update check against the remote mandatory and optional versions before the terms
 * check. Every view-model stream is routed to a SplashObserver, and navigateNext starts the next
 * activity and finishes this one.
 */
package com.elvera.ioniq.ui.activities.splash

import android.animation.Animator
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import androidx.core.app.ActivityOptionsCompat
import com.airbnb.lottie.model.LottieCompositionCache
import com.elvera.ioniq.model.user.User
import com.elvera.ioniq.ui.activities.authorization.ProfileContainerActivity
import com.elvera.ioniq.ui.activities.main.MainActivity
import com.elvera.ioniq.ui.activities.onboarding.OnboardingActivity
import com.elvera.ioniq.ui.activities.questionnaire.QuestionnaireActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.ioniq.R
import java.io.IOException
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import unnamed.ActivityCallback
import unnamed.CallbackAdapter
import unnamed.MainScreenStartState
import unnamed.DynamicLinkCallback
import unnamed.DynamicLinkHandler
import unnamed.FragmentHostActivity
import unnamed.FragmentNavigator
import unnamed.ListenerAdapter
import unnamed.PreferencesHolder
import unnamed.SplashBinding
import unnamed.ApiResponseObserver
import unnamed.SplashObserver
import unnamed.SemanticVersion
import unnamed.SplashViewModel
import unnamed.TermsClickListener
import unnamed.UpdateSkipClickListener
import unnamed.TermsViewModel
import unnamed.UpdateButtonClickListener
import unnamed.UpdateType
import unnamed.UserSessionManager

class SplashActivity : FragmentHostActivity(), Animator.AnimatorListener {
    val binding by lazy(LazyThreadSafetyMode.NONE) { SplashBinding.inflate(layoutInflater) }
    /**
     * Both view models come from Koin, so they outlive a configuration change along with their
     * disposables and flags.
     */
    private val viewModel: SplashViewModel by viewModel()
    private val appUpdateDialog: TermsViewModel by viewModel()
    /**
     * Delays the start of the animation; it is bound to the thread that creates the activity.
     */
    val handler = Handler()
    val startTimeMillis = SystemClock.elapsedRealtime()
    /**
     * Read from the launch intent in onCreate and cleared by navigateNext once the onboarding-done
     * branch has used it.
     */
    private var isFromReminder = false
    /**
     * Set in onDestroy so that navigateNext does nothing after the activity is gone.
     */
    private var isDestroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        FragmentNavigator.attach(this)

        intent?.run {
            isFromReminder = getBooleanExtra("extra_is_from_reminder", false)
        }

        // Each stream gets its own SplashObserver with a distinct index from 0 to 8, and the
        // handling for each index lives in SplashObserver.
        viewModel.stateSink.observe(this, SplashObserver(this, 0))
        viewModel.loadingSignal.observe(this, SplashObserver(this, 1))
        viewModel.launchSignal.observe(this, SplashObserver(this, 2))
        viewModel.signInSignal.observe(this, SplashObserver(this, 3))
        viewModel.navigationSink.observe(this, SplashObserver(this, 4))
        viewModel.termsSignal.observe(this, SplashObserver(this, 5))
        viewModel.retrySignal.observe(this, SplashObserver(this, 6))
        viewModel.policySink.observe(this, SplashObserver(this, 7))
        appUpdateDialog.errorState.observe(this, SplashObserver(this, 8))

        // Network calls start only on a fresh launch, so they are not duplicated when the
        // activity is recreated.
        if (savedInstanceState == null) {
            val preferences = viewModel.sharedPrefs as PreferencesHolder
            // An empty stored splash path means there is nothing cached to show, so loading is
            // signalled. Otherwise the path is pushed into stateSink and also kept as oldToken on
            // the session manager.
            if (preferences.splashImageFilePath.isEmpty()) {
                viewModel.loadingSignal.emit()
            } else {
                val oldToken = preferences.splashImageFilePath
                viewModel.stateSink.value = oldToken
                (viewModel.user as UserSessionManager).oldToken = oldToken
            }

            val repository = viewModel.api
            val schedulers = viewModel.schedulers
            // The request runs on the IO scheduler and delivers its result on the main scheduler.
            // Its observer is added to the view model's disposables so that onDestroy can cancel
            // it.
            val splashImages = repository.service.getActiveSplash()
                .subscribeOn(schedulers.ioScheduler)
                .observeOn(schedulers.mainScheduler)
            val splashImagesObserver = ApiResponseObserver(viewModel, 0)
            splashImages.subscribe(splashImagesObserver)
            viewModel.disposables.add(splashImagesObserver)

            // Only the supported languages are kept, everything else falls back to English
            when (Locale.getDefault().language) {
                "de", "es", "fr", "it" -> preferences.setLanguage(Locale.getDefault().language)
                else -> preferences.setLanguage("en")
            }

            val userSessionManager = viewModel.user as UserSessionManager
            // A missing user_data entry becomes an empty string before Gson parses it.
            val userJson = (userSessionManager.sharedPrefs as PreferencesHolder).sharedPreferences
                .getString("user_data", "") ?: ""
            // Malformed JSON is caught and treated as no user, so the session manager keeps its
            // current user. userLoaded is still set to true afterwards, whether or not parsing
            // worked.
            val user = try {
                GsonBuilder().create().fromJson(userJson, User::class.java) as User?
            } catch (e: JsonParseException) {
                null
            }
            if (user != null) {
                userSessionManager.user = user
            }
            userSessionManager.userLoaded = true

            val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
            // Settings are built with a minimum fetch interval of 3600 seconds, one hour.
            settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
            val settings = settingsBuilder.build()
            val remoteConfig = viewModel.versionChecker.firebaseRemoteConfig
            // Settings are applied before the defaults and the fetch, so the one-hour minimum
            // interval governs fetchAndActivate below.
            remoteConfig.setConfigSettingsAsync(settings)

            // Reads the remote config defaults from the <entry><key/><value/></entry> XML
            val context = applicationContext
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
                    // currentTag remembers the open tag so that text is read as a key or a value.
                    // It is reset at every end tag, so whitespace between tags is ignored.
                    var currentTag: String? = null
                    var key: String? = null
                    var value: String? = null
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            currentTag = xml.name
                        } else if (eventType == XmlPullParser.END_TAG) {
                            // For example, <entry><key>a</key><value>b</value></entry> stores
                            // defaults["a"] = "b". An entry that lacks a key or a value is logged
                            // and skipped.
                            if (xml.name == "entry") {
                                if (key != null && value != null) {
                                    defaults[key] = value
                                } else {
                                    Log.w(
                                        "FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag."
                                    )
                                }
                                // Clearing the pair after each entry keeps one entry's key or
                                // value from being reused by the next entry.
                                key = null
                                value = null
                            }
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
            remoteConfig.setDefaultsAsync(defaults)

            // Fetches and activates the remote values; the update check in onAnimationEnd reads
            // whatever values are active when the animation ends.
            remoteConfig.fetchAndActivate()

            // The user is requested only when a token is stored, and the result goes to the same
            // view-model observer class under index 1.
            if (userSessionManager.hasToken()) {
                val userData = repository.service.getUser()
                    .subscribeOn(schedulers.ioScheduler)
                    .observeOn(schedulers.mainScheduler)
                val userDataObserver = ApiResponseObserver(viewModel, 1)
                userData.subscribe(userDataObserver)
                viewModel.disposables.add(userDataObserver)
            }
        }
        // The animation is played again when the activity is recreated before it has ended.
        if (savedInstanceState == null || !viewModel.termsChecked) {

            val animation = LottieCompositionCache.getInstance().get("splash_animation.json")

            with(binding.lottieAnimation) {
                if (animation != null) setComposition(animation)
                else setAnimation("splash_animation.json")
                // Playback starts 200 ms after the composition is set, through the activity's
                // handler.
                this@SplashActivity.handler.postDelayed({ playAnimation() }, 200L)
                enableMergePathsForKitKatAndAbove(true)
            }
            // Registering the activity as listener makes onAnimationEnd start the update check.
            binding.lottieAnimation.addAnimatorListener(this)
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(1365)

        binding.terms.setOnClickListener(UpdateSkipClickListener(Ref.LongRef(), this))
        binding.appUpdateView.updateButton.setOnClickListener(UpdateButtonClickListener(Ref.LongRef(), this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the subscriptions are kept, because the view model
        // survives the change and the new activity does not restart them.
        if (!isChangingConfigurations) viewModel.disposables.dispose()
        isDestroyed = true
    }

    /**
     * Navigates to the next destination if it is not yet destroyed.
     */
    fun navigateNext() {
        if (isDestroyed) return

        // Fade-in and fade-out transitions from the platform are used for the hand-off.
        val options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
        // The default target is onboarding. Once onboarding is done, the default becomes the
        // welcome screen of ProfileContainerActivity, which is replaced by MainActivity when the
        // launch came from a reminder. Without a reminder, a stored token leads to MainActivity if
        // the user has questionnaire data, or to QuestionnaireActivity otherwise.
        var targetIntent = Intent(this, OnboardingActivity::class.java)
        targetIntent.putExtra("from_settings", false)
        if ((viewModel.sharedPrefs as PreferencesHolder).sharedPreferences.getBoolean("is_onboarding_done", false)) {
            targetIntent = Intent(this, ProfileContainerActivity::class.java)
            targetIntent.putExtra("screen_type", "welcome_screen")
            if (isFromReminder) {
                val startState = MainScreenStartState.DASHBOARD
                targetIntent = Intent(this, MainActivity::class.java)
                targetIntent.putExtra("extra_main_screen_start_state", startState)
                targetIntent.putExtra("extra_is_from_reminder", true)
                // Copies all extras of the launch intent into the target, so reminder data reaches
                // MainActivity.
                targetIntent.putExtras(intent)
            } else if ((viewModel.user as UserSessionManager).hasToken()) {
                targetIntent =
                    if ((viewModel.user as UserSessionManager).user.hasQuestionnaireData) {
                        Intent(this, MainActivity::class.java)
                            .putExtras(intent)
                    } else {
                        // The questionnaire opens without a back action and with a confirmation,
                        // which are the same values QuestionnaireActivity falls back to.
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
            // The reminder extra is removed only after it has been copied into the target, so a
            // later call does not treat the launch as a reminder again.
            intent?.removeExtra("extra_is_from_reminder")
            isFromReminder = false
        }

        // Finishing after the start takes the splash screen off the back stack.
        startActivity(targetIntent, options)
        finish()
    }

    override fun onAnimationEnd(animation: Animator) {
        // Set first so that a recreated activity does not replay the animation and run the check
        // again.
        viewModel.termsChecked = true
        val updateChecker = viewModel.versionChecker
        val remoteConfig = updateChecker.firebaseRemoteConfig

        // Versions are compared without their "-suffix" part
        val appDashIndex = "2.2.7".indexOf("-")
        val appVersion = if (appDashIndex != -1) "2.2.7".substring(0, appDashIndex) else "2.2.7"
        // Both remote versions lose their "-suffix" the same way as the app version, so
        // "3.0.0-rc1" is compared as "3.0.0".
        var mandatoryVersion = remoteConfig.getString("ioniq_android_mandatory_version")
        val mandatoryDashIndex = mandatoryVersion.indexOf("-")
        if (mandatoryDashIndex != -1) {
            mandatoryVersion = mandatoryVersion.substring(0, mandatoryDashIndex)
        }
        var optionalVersion = remoteConfig.getString("ioniq_android_optional_version")
        val optionalDashIndex = optionalVersion.indexOf("-")
        if (optionalDashIndex != -1) {
            optionalVersion = optionalVersion.substring(0, optionalDashIndex)
        }
        // A positive result from compareVersions is taken to mean that the first version is newer.
        // The check continues only if the mandatory or the optional version is newer than the app;
        // otherwise it goes straight to checkTerms.
        val mandatoryIsNewer = SemanticVersion.compareVersions(mandatoryVersion, appVersion) > 0
        if (mandatoryIsNewer or (SemanticVersion.compareVersions(optionalVersion, appVersion) > 0)) {
            val checkedAppDashIndex = "2.2.7".indexOf("-")
            val checkedAppVersion =
                if (checkedAppDashIndex != -1) "2.2.7".substring(0, checkedAppDashIndex) else "2.2.7"
            var checkedMandatoryVersion = remoteConfig.getString("ioniq_android_mandatory_version")
            val checkedMandatoryDashIndex = checkedMandatoryVersion.indexOf("-")
            if (checkedMandatoryDashIndex != -1) {
                checkedMandatoryVersion = checkedMandatoryVersion.substring(0, checkedMandatoryDashIndex)
            }
            var checkedOptionalVersion = remoteConfig.getString("ioniq_android_optional_version")
            val checkedOptionalDashIndex = checkedOptionalVersion.indexOf("-")
            if (checkedOptionalDashIndex != -1) {
                checkedOptionalVersion = checkedOptionalVersion.substring(0, checkedOptionalDashIndex)
            }
            val checkedMandatoryIsNewer = SemanticVersion.compareVersions(checkedMandatoryVersion, checkedAppVersion) > 0
            // The type is MANDATORY when the mandatory version is newer than the optional one or
            // newer than the app. Otherwise the type is OPTIONAL the first time a given uuid key
            // is seen and NONE after that. For example, app 2.2.7 with mandatory 2.2.0 and
            // optional 2.3.0 reaches the uuid branch.
            val updateType: UpdateType
            if (checkedMandatoryIsNewer or (SemanticVersion.compareVersions(checkedOptionalVersion, checkedAppVersion) > 0)) {
                var currentVersion = "2.2.7"
                val currentDashIndex = "2.2.7".indexOf("-")
                if (currentDashIndex != -1) {
                    currentVersion = "2.2.7".substring(0, currentDashIndex)
                }
                var latestMandatory = remoteConfig.getString("ioniq_android_mandatory_version")
                val latestMandatoryDashIndex = latestMandatory.indexOf("-")
                if (latestMandatoryDashIndex != -1) {
                    latestMandatory = latestMandatory.substring(0, latestMandatoryDashIndex)
                }
                // The optional version is wrapped without stripping its suffix, and the wrapped
                // value is also part of the uuid key.
                val latestOptional = SemanticVersion(remoteConfig.getString("ioniq_android_optional_version"))
                if (SemanticVersion.compareVersions(latestMandatory, latestOptional.version) > 0) {
                    updateType = UpdateType.MANDATORY
                } else if (SemanticVersion.compareVersions(currentVersion, latestMandatory) < 0) {
                    updateType = UpdateType.MANDATORY
                } else {
                    // An optional update is offered only once per remote uuid and version
                    val uuid = remoteConfig.getString("ioniq_optional_update_uuid") + "_" + latestOptional
                    val sharedPreferences = (updateChecker.preferences as PreferencesHolder).sharedPreferences
                    // A null set from preferences is treated as empty.
                    val shownUuids = sharedPreferences.getStringSet("app_update_uuids", HashSet<String>())
                        ?: LinkedHashSet<String>()
                    if (shownUuids.contains(uuid)) {
                        updateType = UpdateType.NONE
                    } else {
                        // The set returned by getStringSet must not be modified, so a copy is
                        // extended and written back. With apply, the write is saved
                        // asynchronously.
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
            // MANDATORY emits launchSignal and OPTIONAL emits signInSignal; what each signal shows
            // is handled by its SplashObserver.
            when (updateType) {
                UpdateType.MANDATORY -> viewModel.launchSignal.emit()
                UpdateType.OPTIONAL -> viewModel.signInSignal.emit()
                UpdateType.NONE -> viewModel.checkTerms()
            }
        } else {
            viewModel.checkTerms()
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    /**
     * Asks Firebase Dynamic Links for a link in the launch intent. The result goes to listeners
     * built around an ActivityCallback for this activity: success also passes through the links
     * handler, and failure goes to the failure callback.
     */
    fun handleDynamicLink() {
        val intent = intent
        val callback = ActivityCallback(this, 18)
        val onSuccess = DynamicLinkCallback(callback, 0)
        val onFailure = DynamicLinkCallback(callback, 1)
        val linksHandler = viewModel.dynamicLinks as DynamicLinkHandler
        val dynamicLinks = linksHandler.dynamicLinks as FirebaseDynamicLinks
        val linkTask = dynamicLinks.getDynamicLink(intent)
        linkTask.addOnSuccessListener(ListenerAdapter(CallbackAdapter(6, onSuccess, linksHandler), 7))
        linkTask.addOnFailureListener(ListenerAdapter(onFailure, 8))
    }
}
