/*
 * Installs firmware through the Nordic DFU library. fetch registers a progress listener, creates
 * the notification channel and starts DfuService with the saved zip for the first paired address,
 * in that order. The listener unregisters itself on completion or error and then reports the end
 * through onResult. Errors are also logged to analytics.
 */
package unnamed

import com.elvera.ioniq.firmwareupdate.DfuService
import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper
import java.io.File

/**
 * Starts the DFU firmware update of the paired sprayer; the paired address comes from
 * [preferencesHolder], failures are logged to [analytics].
 */
class FirmwareUpdateHandler(
    val preferencesHolder: DeviceApi,
    val analytics: AnalyticsLogger
) {
    /**
     * Installs the downloaded firmware file (ioniq_ota_dfu.zip) on the paired sprayer: [onVersion]
     * would take the sprayer's firmware version (its callers keep it as the current version), which
     * the DFU service doesn't report, so it isn't called; the progress dialogs take the percentage
     * from the service. [onResult] is called once the installation has ended (with no update
     * response of its own).
     */
    fun fetch(onVersion: (Float) -> Unit, onResult: (FirmwareUpdateResponse?) -> Unit) {
        val context = AppContextProvider.appContext()
        // The listener is registered before the service starts so that it receives events from the
        // start of the install; each end removes it, so onResult is called once per install.
        DfuServiceListenerHelper.registerProgressListener(context, object : DfuProgressListenerAdapter() {
            override fun onDfuCompleted(deviceAddress: String) {
                DfuServiceListenerHelper.unregisterProgressListener(context, this)
                onResult(null)
            }

            override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
                DfuServiceListenerHelper.unregisterProgressListener(context, this)
                analytics.logEvent("firmware_update_failed")
                onResult(null)
            }
        })
        // Creates the DFU notification channel before the service starts.
        DfuServiceInitiator.createDfuNotificationChannel(context)
        // The first paired address is used; with no device paired, the address is an empty string.
        val macAddress = (preferencesHolder as PreferencesHolder).pairedDevices().firstOrNull() ?: ""
        // Starts the install from ioniq_ota_dfu.zip in the app's files directory, which must
        // already have been downloaded, with packet receipt notifications enabled.
        DfuServiceInitiator(macAddress).setDeviceName("IONIQ ONE")
            .setZip(File(context.filesDir, "ioniq_ota_dfu.zip").path)
            .setPacketsReceiptNotificationsEnabled(true)
            .start(context, DfuService::class.java)
    }
}
