/*
 * Firmware update state: the update response (which may be null), the current version as a float,
 * and the sprayer data saved in preferences.
 */
package unnamed

import com.elvera.ioniq.model.firmwareupdate.FirmwareUpdateResponse
import com.elvera.ioniq.model.preferences.PreferencesSprayerData

data class FirmwareUpdate(
    val firmwareUpdateResponse: FirmwareUpdateResponse?,
    val currentVersion: Float,
    val prefsSprayerData: PreferencesSprayerData
) : FirmwareUpdateStateBase()
