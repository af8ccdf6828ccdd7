/*
 * Handles a firmware update response: it calls onStarted, stores the file URL in shared
 * preferences, then calls onUpdateAvailable only when the response's version is newer.
 */
package unnamed

import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse

class FirmwareUpdateCallback(
    val onStarted: () -> Unit,
    val updateState: UpdateState,
    val currentVersion: Float,
    val onUpdateAvailable: (FirmwareUpdateResponse) -> Unit,
    val onUpToDate: () -> Unit
) : (FirmwareUpdateResponse) -> Unit {
    override fun invoke(resp: FirmwareUpdateResponse) {
        this.onStarted()
        val prefs = this.updateState.sharedPrefs as PreferencesHolder
        // The URL is saved before the version check, so it is stored even when no update follows;
        // apply writes in the background.
        prefs.sharedPreferences.edit().putString("fw_update_file_url", resp.fileUrl).apply()
        // The check is strict, so equal versions, for example 1.2 and 1.2, go to onUpToDate.
        if (resp.firmwareVersion > this.currentVersion) {
            this.onUpdateAvailable(resp)
        } else {
            this.onUpToDate()
        }
    }
}
