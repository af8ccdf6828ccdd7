/*
 * Hosts the preferences screen and the firmware update flow around FirmwareUpdateController.
 * onCreate shows PreferencesFragment, observes the controller's events through UiStateObserver and
 * fills the controller with the lazily supplied progress, update response and sprayer data, adding
 * a low-battery warning. The RetryListener callbacks decide how the screen ends: success or cancel
 * finishes it with a matching result code, while failure shows a retry fragment whose retry starts
 * the update again.
 */
package com.elvera.ioniq.ui.activities.preferences

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData
import com.ioniq.R
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import unnamed.ActivityPreferencesBinding
import unnamed.BatteryLevel
import unnamed.BatteryLowWarning
import unnamed.ClickDispatcher
import unnamed.FirmwareUpdateController
import unnamed.FragmentHostActivity
import unnamed.FragmentNavigator
import unnamed.MainBackStackListener
import unnamed.PreferencesExtraSupplier
import unnamed.PreferencesFinishListener
import unnamed.PreferencesFragment
import unnamed.RetryFragment
import unnamed.RetryListener
import unnamed.UiStateObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreferencesActivity : FragmentHostActivity(), RetryListener {
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPreferencesBinding.inflate(
            layoutInflater
        )
    }
    private val viewModel: FirmwareUpdateController by viewModel()
    /**
     * The three lazy values come from one supplier type, told apart by the index, and are cast to
     * their real types inside onCreate.
     */
    val sprayerData by lazy(PreferencesExtraSupplier(this, 0))
    private val firmwareUpdate by lazy(PreferencesExtraSupplier(this, 1))
    private val initialProgress by lazy(PreferencesExtraSupplier(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        showFragmentInHost(
            R.id.preferencesContainer,
            PreferencesFragment.newInstance(),
            false,
            false
        )
        FragmentNavigator.setupPreferencesScreen(this)
        supportFragmentManager.registerFragmentLifecycleCallbacks(MainBackStackListener(this, 1), false)
        with(viewModel) {
            getEvents().observe(
                this@PreferencesActivity,
                UiStateObserver(this@PreferencesActivity, 6)
            )
            // Any numeric value is accepted through the Number cast; a null or non-numeric value
            // throws here.
            progress = (initialProgress as Number).toFloat()
            // The cast is nullable, so a missing update response leaves the controller's response
            // null.
            firmwareUpdateResponse = firmwareUpdate as FirmwareUpdateResponse?
            val prefsSprayerData = sprayerData as PreferencesSprayerData
            val phoneBatteryPercentage = BatteryLevel.getBatteryPercentage(applicationContext)
            // Below 10 percent a battery counts as low
            val lowBattery = when {
                // Both is tested first so it is not reported as only one side; for example sprayer
                // 8 and phone 5 give Both, sprayer 8 and phone 50 give Sprayer, and exactly 10
                // does not count as low.
                prefsSprayerData.batteryPercentage < 10 && phoneBatteryPercentage < 10 -> BatteryLowWarning.Both
                prefsSprayerData.batteryPercentage < 10 -> BatteryLowWarning.Sprayer
                phoneBatteryPercentage < 10 -> BatteryLowWarning.Mobile
                else -> BatteryLowWarning.None
            }
            // The received data is copied with its first four fields unchanged, the fifth set to
            // whether no warning applies, and the computed warning appended.
            sprayerPreferences = PreferencesSprayerData(
                prefsSprayerData.batteryPercentage,
                prefsSprayerData.liquidAmount,
                prefsSprayerData.hardwareVersion,
                prefsSprayerData.macAddress,
                lowBattery == BatteryLowWarning.None,
                lowBattery
            )
        }
        setButtonListeners()
    }

    private fun setButtonListeners() {
        with(binding) {
            cancel.setOnClickListener(PreferencesFinishListener(Ref.LongRef(), this, this@PreferencesActivity))
            btnRetry.setOnClickListener(ClickDispatcher(this@PreferencesActivity, 5))
        }
    }

    override fun onFailure() {
        showRetryFragment()
    }

    override fun onSuccess() {
        // The result code lets the starting screen tell a finished update apart from a cancelled
        // one.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /** Starts the firmware update again after it failed (PreferencesAction.RETRY). */
    fun retry() {
        viewModel.startFirmwareUpdate()
    }

    fun showRetryFragment() {
        // The fragment is added only when no visible RetryFragment carries this tag, so repeated
        // failures do not stack a second copy.
        val retryFragment = supportFragmentManager.findFragmentByTag("retry fragment")
        if (retryFragment !is RetryFragment || retryFragment.isVisible.not()) {
            showFragmentInHost(R.id.preferencesContainer, RetryFragment(), true, tag = "retry fragment")
        }
    }
}
