package com.elvera.ioniq.ui.activities.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elvera.ioniq.model.home.EventRefreshHome
import com.elvera.ioniq.ui.activities.weather.WeatherActivity
import com.ioniq.R
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import unnamed.AddDeviceEvent
import unnamed.BottomReselectListener
import unnamed.EventBusHolder
import unnamed.FragmentNavigator
import unnamed.FragmentTag
import unnamed.HostContext
import unnamed.LocationViewModel
import unnamed.MainActivityBinding
import unnamed.MainBackStackListener
import unnamed.MainScreenStartState
import unnamed.MultiAdapter
import unnamed.PreferencesHolder
import unnamed.SprayerDetailsFragment
import unnamed.UiStateObserver
import unnamed.UserSessionManager
import unnamed.ProviderLambda
import unnamed.ViewUtils
import unnamed.MessageDialog
import unnamed.FirmwareUpdateFetcher
import unnamed.MainNavigation
import org.koin.android.ext.android.get
import androidx.fragment.app.DialogFragment
import unnamed.WebShopFragment

class MainActivity : HostContext() {
    /**
     * Inflated on first access without locking, which holds because it is only touched on the main
     * thread, first by setContentView.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        MainActivityBinding.inflate(layoutInflater)
    }
    val viewModel by lazy { ProviderLambda(this, 25)() as LocationViewModel }

    // Current state of the screen (what is shown on the screen)
    var currentScreen = MainScreenStartState.DASHBOARD
    var currentFragment: SprayerDetailsFragment? = null
    lateinit var shopFragment: WebShopFragment
    var isShopShown = false
    var isPaused = false
    var slideProviderLocked = false

    // Set when the screen was opened from a reminder; the Weather screen is then opened right away
    var isFromReminder = false

    var pendingNavigation: FragmentTag? = null
    var isNavigationPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the supported languages are kept, everything else falls back to English
        when (Locale.getDefault().language) {
            "de", "es", "fr", "it" ->
                (viewModel.languageSettings as PreferencesHolder).setLanguage(Locale.getDefault().language)
            else -> (viewModel.languageSettings as PreferencesHolder).setLanguage("en")
        }
        // The content view must be set before handleIntentExtras, which may select a bottom
        // navigation item on the inflated views.
        setContentView(binding.root)
        handleIntentExtras()
        binding.bottomNavigation.isItemHorizontalTranslationEnabled = false
        binding.bottomNavigation.setOnNavigationItemSelectedListener(MultiAdapter(this, 20))
        binding.bottomNavigation.setOnNavigationItemReselectedListener(null)
        // Reselecting the current tab is handled by BottomReselectListener rather than by the
        // selection listener.
        binding.bottomNavigation.setOnNavigationItemReselectedListener(BottomReselectListener(viewModel, 22))
        viewModel.observableUiState.observe(this, UiStateObserver(this, 5))
        // The scan's pair button (SprayerClickListener) asks here for the permissions a sprayer needs.
        viewModel.permissionEvents.observe(this) {
            pairingRequested = true
            requestLocationPermissions(it.forBluetooth)
        }
        // Pushes the start state chosen by handleIntentExtras into the view model once the UI
        // state observer is attached.
        viewModel.setCurrentScreen(currentScreen)

        supportFragmentManager.registerFragmentLifecycleCallbacks(MainBackStackListener(this, 0), false)
    }

    override val anchorView: View
        get() = binding.mainContainer

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // handleIntentExtras reads the activity's stored intent, so the new one replaces it first.
        setIntent(intent)
        handleIntentExtras()
        if (intent.hasExtra("SHOP_FRAGMENT")) {
            // Set in both the view model and the local field so the two stay in step.
            viewModel.setCurrentScreen(MainScreenStartState.SHOP)
            currentScreen = MainScreenStartState.SHOP
            binding.bottomNavigation.selectedItemId = R.id.shop
        }
    }

    override fun onBackPressed() {
        // While the shop is shown, back first walks the web view history; isShopShown must only be
        // true after shopFragment is assigned, or the lateinit access throws.
        if (isShopShown) {
            webShopBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private fun webShopBackPressed() {
        when {
            shopFragment.binding.webView.canGoBack() -> shopFragment.binding.webView.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onNetworkStateChanged(connected: Boolean) {
        // Only a regained connection forces a refresh; losing the connection changes nothing.
        if (connected) {
            (viewModel.userSession as UserSessionManager).isFresh = true
            EventBusHolder.getDefault().post(EventRefreshHome())
        }
    }

    fun hideNavigationViews() {
        ViewUtils.hide(binding.bottomNavigation)
        ViewUtils.hide(binding.separator)
    }

    fun showMainFragment(
        shouldRefreshDashboard: Boolean = false,
        shouldEmptyStack: Boolean = false
    ) {
        hideNavigationViews()

        if (shouldEmptyStack) {
            FragmentNavigator.clearBackStack(this)
        }

        // An existing instance is kept unless a refresh is requested.
        currentFragment = if (currentFragment == null || shouldRefreshDashboard) {
            SprayerDetailsFragment.newInstance(shouldRefreshDashboard)
        } else {
            currentFragment
        }

        showFragmentInHost(
            R.id.mainContainer,
            SprayerDetailsFragment.newInstance(shouldRefreshDashboard),
            false,
            false
        )
    }

    fun openWeatherScreen() {
        // Opens the weather screen for today
        startActivity(Intent(this, WeatherActivity::class.java).apply {
            putExtra("screen_type", "today_screen")
            putExtra("extra_is_from_reminder", isFromReminder)
        })
        // Reset so that only the first weather screen opened after a reminder is reported as
        // coming from it.
        isFromReminder = false
        viewModel.ioniqAnalytics.logEvent("today_tapped")
    }

    fun handleIntentExtras() {
        if (intent.hasExtra("SHOP_FRAGMENT")) {
            currentScreen = MainScreenStartState.SHOP
            binding.bottomNavigation.selectedItemId = R.id.shop
        } else {
            // The start state is optional; the dashboard is shown by default
            currentScreen =
                if (intent.getSerializableExtra("extra_main_screen_start_state") != null) {
                    intent.getSerializableExtra("extra_main_screen_start_state") as MainScreenStartState
                } else {
                    MainScreenStartState.DASHBOARD
                }

            // Check if we're coming from the reminder
            isFromReminder =
                intent.getBooleanExtra("extra_is_from_reminder", false)

            // Consume the reminder extra and reset the intent flags
            intent.removeExtra("extra_is_from_reminder")
            intent.setFlags(0)

            if (isFromReminder) {
                openWeatherScreen()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Kept in step with the lifecycle so other code can tell whether the activity is in the
        // foreground.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    // The firmware update check runs once per activity, on the first HOME event; its dialog is
    // shown once the check is over and the activity is in front.
    var updateCheckStarted = false
    var firmwareUpdateFound = false
    var updateDialog: DialogFragment? = null

    fun onFirmwareUpdateFound() {
        firmwareUpdateFound = true
        // The update's file is downloaded for the sprayer's installation (DfuService).
        get<FirmwareUpdateFetcher>().fetch({}, {})
    }

    fun onFirmwareCheckFinished() {
        if (firmwareUpdateFound && !isPaused) {
            // Its button opens the sprayer screen, whose update dialog offers the update.
            val dialog = MessageDialog { viewModel.navigation.value = MainNavigation.LOCATE_DEVICE }
            dialog.arguments = Bundle().apply {
                putString("title", getString(R.string.prefs_update_available_title))
                putString("message", getString(R.string.main_firmware_update_available))
                putString("button_text", getString(R.string.alert_positive))
            }
            updateDialog = dialog
            dialog.show(supportFragmentManager, "firmware_update_available")
        }
    }

    // Set while the scan's permission request runs; once granted the pairing confirmation opens.
    var pairingRequested = false

    override fun postPermissionsEvent(permissionGranted: Boolean) {
        super.postPermissionsEvent(permissionGranted)
        if (pairingRequested && permissionGranted) {
            viewModel.navigation.value = AddDeviceEvent(true)
        }
        pairingRequested = false
    }

    fun onSettingsOpened() {
        viewModel.ioniqAnalytics.logEvent("settings_tapped")
    }
}
